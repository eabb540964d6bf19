/*
 * Car screen with toll and ferry toggles. Both preferences are read again on every template build
 * and written back as soon as a toggle changes. On the first build of an instance, the values
 * shown are copied into the ANDROID_AUTO_PREVIOUS_* keys. previousSaved keeps later rebuilds from
 * overwriting that copy.
 */
package app.zalrilia

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.ItemList
import androidx.car.app.model.ListTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import androidx.car.app.model.Toggle
import app.prefs2.AppPreferences
import app.prefs2.PrefKey
import app.map4.StringIds

class RouteAvoidanceScreen(carContext: CarContext) : Screen(carContext) {
    /**
     * Per instance, so each newly pushed screen takes a fresh copy of the current values.
     */
    private var previousSaved = false

    override fun onGetTemplate(): Template {
        // Reading on each build lets a rebuild reflect values the toggles have already written.
        val naviToll = AppPreferences.getBoolean(PrefKey.NAVI_TOLL)
        val naviFerry = AppPreferences.getBoolean(PrefKey.NAVI_FERRY)
        // Remember the values shown when the screen was opened.
        if (!previousSaved) {
            AppPreferences.putBoolean(PrefKey.ANDROID_AUTO_PREVIOUS_NAVI_TOLL, naviToll)
            AppPreferences.putBoolean(PrefKey.ANDROID_AUTO_PREVIOUS_NAVI_FERRY, naviFerry)
            previousSaved = true
        }
        // Toggle listeners write immediately through the companion functions, with no confirm or
        // undo step on this screen.
        val itemList = ItemList.Builder()
            .addItem(Row.Builder().setTitle(carContext.getString(StringIds.naviToll)).addText(carContext.getString(StringIds.naviTollDescription)).setToggle(Toggle.Builder { enabled -> setNaviToll(enabled) }.setChecked(naviToll).build()).build())
            .addItem(Row.Builder().setTitle(carContext.getString(StringIds.naviFerry)).addText(carContext.getString(StringIds.naviFerryDescription)).setToggle(Toggle.Builder { enabled -> setNaviFerry(enabled) }.setChecked(naviFerry).build()).build())
            .build()
        // The title literal matches the one used by AppSettingsScreen.
        return ListTemplate.Builder().setHeaderAction(Action.BACK).setSingleList(itemList).setTitle("Ustawienia Aplikacji").build()
    }

    companion object {
        /**
         * Writes only NAVI_TOLL; the previous-value copy stays as it was when the screen first
         * built.
         */
        private fun setNaviToll(enabled: Boolean) {
            AppPreferences.putBoolean(PrefKey.NAVI_TOLL, enabled)
        }

        private fun setNaviFerry(enabled: Boolean) {
            AppPreferences.putBoolean(PrefKey.NAVI_FERRY, enabled)
        }
    }
}
