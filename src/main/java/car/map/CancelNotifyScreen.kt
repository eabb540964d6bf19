/*
 * Shows a car navigation screen with one action whose tap issues PoiNotifierCommand.cancelCommand
 * and then pops the screen stack back to the "MAP" entry. If the action is not tapped, a timer
 * pops back to "MAP" after five seconds without cancelling. A tap goes through onDoneClicked to
 * cancelNotify, which sends the cancel command before popping.
 */
package car.map

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.ActionStrip
import androidx.car.app.model.CarColor
import androidx.car.app.model.Template
import androidx.car.app.navigation.model.NavigationTemplate
import androidx.lifecycle.lifecycleScope
import app.map4.StringIds
import app.poi6.PoiNotifierCommand
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CancelNotifyScreen(carContext: CarContext) : Screen(carContext) {
    private fun cancelNotify() {
        PoiNotifierCommand.cancelCommand()
        popToMapScreen()
    }
    private fun popToMapScreen() {
        screenManager.popTo("MAP")
    }
    private fun onDoneClicked(screen: CancelNotifyScreen) {
        screen.cancelNotify()
    }
    override fun onGetTemplate(): Template {
        // Returns to the map by itself after five seconds
        lifecycleScope
            .launch {
                // The timer runs in lifecycleScope, so it ends if the screen is destroyed first;
                // each onGetTemplate call starts another timer.
                delay(5000)
                screenManager.popTo("MAP")
            }
        return NavigationTemplate.Builder()
                .setActionStrip(ActionStrip.Builder()
                .addAction(Action.Builder()
                .setTitle(carContext
                    .getString(StringIds.cancel_notify))
                .setOnClickListener { onDoneClicked(this) }
                .build())
                .build())
                .setBackgroundColor(CarColor.SECONDARY)
                .build()
    }

    companion object
}
