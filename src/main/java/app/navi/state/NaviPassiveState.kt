/*
 * Navigation state that shows no navigation markers: activation removes every NaviElementModel
 * object from the element provider, and deactivation clears this state's bus subscriptions.
 */
package app.navi.state

import app.map.MapElementProvider
import eventbus.EventBus
import map.NaviElementModel
import app.navi.NaviElementsController

class NaviPassiveState(
    naviElementsController: NaviElementsController,
    elementController: MapElementProvider
) : NaviState(naviElementsController, elementController) {

    private val eventBus = EventBus()

    private var active = true

    override fun onActivated() {
        elementController.clearObjects(NaviElementModel::class.java)
    }

    override fun onDeactivated() {
        eventBus.clearSubscriptions()
    }
}
