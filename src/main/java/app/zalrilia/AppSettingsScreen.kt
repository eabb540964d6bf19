/*
 * Car App Library screen offering three app styles. Each row stores its choice under APP_STYLE and
 * pops back to the screen marked "MAP". The Night row also forces AppCompat night mode on and
 * turns AppStateManager monitoring on; the Day row forces night mode off and turns monitoring off.
 * The Auto row writes only the preference, leaving the current night mode and monitoring as they
 * were.
 */
package app.zalrilia

import androidx.appcompat.app.AppCompatDelegate
import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.ItemList
import androidx.car.app.model.ListTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import app.prefs.AppStateManager
import app.prefs2.AppPreferences
import app.prefs2.PrefKey
import app.map4.StringIds

class AppSettingsScreen(carContext: CarContext) : Screen(carContext) {
    override fun onGetTemplate(): Template {
        val itemList = ItemList.Builder()
            .addItem(Row.Builder().setTitle(carContext.getString(StringIds.appStyleAuto)).setOnClickListener { selectAutoStyle(this) }.build())
            .addItem(Row.Builder().setTitle(carContext.getString(StringIds.appStyleNight)).setOnClickListener { selectNightStyle(this) }.build())
            .addItem(Row.Builder().setTitle(carContext.getString(StringIds.appStyleDay)).setOnClickListener { selectDayStyle(this) }.build())
            .build()
        // The title is a fixed literal rather than a string resource, unlike the row titles.
        return ListTemplate.Builder().setHeaderAction(Action.BACK).setSingleList(itemList).setTitle("Ustawienia Aplikacji").build()
    }

    companion object {
        /**
         * Writes only the preference, so the visible theme changes only if other code reacts to
         * the stored value.
         */
        private fun selectAutoStyle(screen: AppSettingsScreen) {
            AppPreferences.putString(PrefKey.APP_STYLE, "Auto")
            // Returns to the screen pushed with the "MAP" marker, removing every screen above it,
            // including the parent settings menu.
            screen.screenManager.popTo("MAP")
        }

        private fun selectNightStyle(screen: AppSettingsScreen) {
            AppPreferences.putString(PrefKey.APP_STYLE, "Night")
            AppStateManager.getInstance().setMonitoring(true)
            // The default night mode applies process-wide to AppCompat components, not just to
            // this screen.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            screen.screenManager.popTo("MAP")
        }

        private fun selectDayStyle(screen: AppSettingsScreen) {
            AppPreferences.putString(PrefKey.APP_STYLE, "Day")
            AppStateManager.getInstance().setMonitoring(false)
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            screen.screenManager.popTo("MAP")
        }
    }
}
