/*
 * Top-level settings menu for the car screen. Its rows push the route, sound or app settings
 * screens onto the screen manager. The route row appears, first in the list, only when
 * showRouteSettings is true. Click lambdas go through companion functions that call the private
 * open methods on the given screen instance.
 */
package app.zalrilia

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.ItemList
import androidx.car.app.model.ListTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import app.map4.StringIds

class NavigationSettingsScreen(
    carContext: CarContext,
    private val showRouteSettings: Boolean
) : Screen(carContext) {

    /**
     * push keeps this menu beneath the new screen, so Back returns here.
     */
    private fun openAppSettings() {
        screenManager.push(AppSettingsScreen(carContext))
    }

    private fun openSoundSettings() {
        screenManager.push(SoundSettingsScreen(carContext))
    }

    private fun openRouteSettings() {
        screenManager.push(RouteAvoidanceScreen(carContext))
    }

    override fun onGetTemplate(): Template {
        // also adds the optional route row before the fixed rows, keeping the order route, sound,
        // app.
        val itemList = ItemList.Builder().also {
            if (showRouteSettings) {
                it.addItem(Row.Builder().setTitle(carContext.getString(StringIds.routeSettings)).setOnClickListener { onRouteRowClick(this) }.build())
            }
        }.addItem(Row.Builder().setTitle(carContext.getString(StringIds.soundSettings)).setOnClickListener { onSoundRowClick(this) }.build())
            .addItem(Row.Builder().setTitle(carContext.getString(StringIds.appSettings)).setOnClickListener { onAppRowClick(this) }.build())
            .build()
        // The title is a fixed literal, not a string resource.
        return ListTemplate.Builder().setHeaderAction(Action.BACK).setSingleList(itemList).setTitle("Ustawienia Nawigacji").build()
    }

    companion object {
        /**
         * Companion functions receive the screen explicitly because they have no instance of their
         * own.
         */
        private fun onRouteRowClick(screen: NavigationSettingsScreen) {
            screen.openRouteSettings()
        }

        private fun onSoundRowClick(screen: NavigationSettingsScreen) {
            screen.openSoundSettings()
        }

        private fun onAppRowClick(screen: NavigationSettingsScreen) {
            screen.openAppSettings()
        }
    }
}
