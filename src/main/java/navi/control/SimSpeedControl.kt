/*
 * Turns SpeedCommand events from its own bus, subscribed in initialize, into changes to the mock
 * location engine. Pause toggles; each step moves speed by 6.214 and the update interval by 100 in
 * the opposite direction. stop unsubscribes and turns simulation off.
 */
package navi.control

import geo.location.SpeedCommand
import eventbus.EventBus
import simulate.mock.MockLocationEngine
import app.guide.NaviManager

class SimSpeedControl(private val mockLocationEngine: MockLocationEngine) {
    private val eventBus: EventBus by lazy {
        EventBus()
    }

    private fun handleSpeedCommand(speed: SpeedCommand) {
        if (speed.action == SpeedCommand.Action.SPEED_UP) {
            speedUp()
        }
        if (speed.action == SpeedCommand.Action.SPEED_DOWN) {
            speedDown()
        }
        if (speed.action == SpeedCommand.Action.PAUSE) {
            togglePause()
        }
    }

    fun initialize() {
        eventBus.subscribe(SpeedCommand::class.java, false) {
            handleSpeedCommand(it)
        }
    }

    fun togglePause() {
        mockLocationEngine.isPaused = !mockLocationEngine.isPaused
    }

    fun speedDown() {
        // Stops slowing once the interval exceeds 1300, so it can reach at most 1400: 1300 becomes
        // 1400, then further calls return.
        if (mockLocationEngine.updateInterval > 1300) {
            return
        }
        val newSpeed = mockLocationEngine.speed - 6.214f
        mockLocationEngine.speed = newSpeed
        mockLocationEngine.restartWithInterval(mockLocationEngine.updateInterval + 100)
    }

    fun speedUp() {
        // Mirror bound: 200 becomes 100, after which speedUp returns early.
        if (mockLocationEngine.updateInterval < 200) {
            return
        }
        val newSpeed = mockLocationEngine.speed + 6.214f
        mockLocationEngine.speed = newSpeed
        mockLocationEngine.restartWithInterval(mockLocationEngine.updateInterval - 100)
    }

    fun stop() {
        eventBus.unsubscribeAll()
        NaviManager.setSimulationEnabled(false)
    }
}
