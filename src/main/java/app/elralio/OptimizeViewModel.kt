/*
 * Drives a battery-optimization prompt as a small state machine: each UI event either moves the
 * state among Initial, Done and Ready or emits a one-shot effect for the screen to act on. The
 * battery check asks the system PowerManager whether this app's package is exempt.
 */
package app.elralio

import android.content.Context
import android.os.PowerManager
import app.resources2.MainApplication
import mvi.MviViewModel

class OptimizeViewModel : MviViewModel<OptimizeState, OptimizeEvent, OptimizeEffect>() {

    override fun createInitialState(): OptimizeState = OptimizeState.Initial

    override fun handleEvent(event: OptimizeEvent) = when (event) {
        OptimizeEvent.LaterClick -> {
            setEffect { OptimizeEffect.ShowLoading }
        }
        // Each click moves the state one step, so from Initial the first click gives Done, the
        // second gives Ready, and only the third consults the battery check.
        OptimizeEvent.OptimizeClick -> when (state.value) {
            OptimizeState.Ready -> {
                if (!isBatteryOptimizationIgnored()) {
                    setEffect { OptimizeEffect.RequestIgnoreBattery }
                } else {
                    setEffect { OptimizeEffect.ShowLoading }
                }
            }
            OptimizeState.Done -> {
                setState { OptimizeState.Ready }
            }
            OptimizeState.Initial -> {
                setState { OptimizeState.Done }
            }
        }
        OptimizeEvent.ReturnedFromSettings -> when (state.value) {
            OptimizeState.Ready -> setEffect { OptimizeEffect.ShowDenied }
            OptimizeState.Done -> setEffect { OptimizeEffect.ShowError }
            OptimizeState.Initial -> { }
        }
    }

    fun isBatteryOptimizationIgnored(): Boolean {
        val context = MainApplication.appContext
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        return powerManager.isIgnoringBatteryOptimizations(context.packageName)
    }
}
