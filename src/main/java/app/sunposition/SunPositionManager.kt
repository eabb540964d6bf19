/*
 * Switches the app between day and night themes. Location events arrive on a background
 * dispatcher, and changes to the app style preference also trigger a check; both lead to
 * checkDayNight. It picks DAY or NIGHT from the style setting, or in Auto from today's sunrise and
 * sunset at the given location. The chosen mode is applied on the main thread through
 * AppCompatDelegate and AppStateManager, then a NightModeChangeEvent is posted, but only when the
 * mode differs from the last applied one. onCreateAsync registers both sources and onDestroyAsync
 * removes them.
 */
package app.sunposition

import android.content.Context
import android.content.SharedPreferences
import androidx.appcompat.app.AppCompatDelegate
import app.location.LocationHolder2
import app.logging.CrashReporter
import app.prefs.AppStateManager
import app.prefs2.AppPreferences
import app.prefs2.PrefKey
import app.prefs2.PreferencesHolder
import app.resources2.ResourceIds4
import app.task.AnalyticsEvent
import daynight.NightModeChangeEvent
import eventbus.EventBus
import eventbus.EventBus2
import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import location3.LastLocationProvider
import pl.lorletix.libraries.events.model.ILocation
import pl.lorletix.mobi.android.vwfs.services.common.implementation.BaseService
import suncalc.SunTimesCalculator
import theme.ThemeMode
import time.Clock
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * SunPositionManager sets day/night mode from the app style setting; in auto mode it follows the position of the sun at the user's location.
 */
class SunPositionManager(private val context: Context) : BaseService<AnalyticsEvent>() {

    /**
     * Epoch milliseconds of the last computed sunrise and sunset. Once today's sunrise has passed,
     * sunriseMillis may be moved to tomorrow's sunrise.
     */
    private var sunriseMillis: Long = 0
    private var sunsetMillis: Long = 0
    /**
     * In Auto, checks before this time are skipped, so sun times are recomputed only when the next
     * sunrise or sunset is reached. A value of 0 forces the next check to recompute.
     */
    private var nextCheckMillis: Long = 0
    private val modeChecker = EventBus(this)
    private var currentMode = ThemeMode.DAY
    /**
     * Last mode actually applied, written only inside the main-thread coroutines. It starts as
     * UNDEFINED, so the first decision always differs from it and is always applied.
     */
    private var previousMode = ThemeMode.UNDEFINED
    private var appStyle: String? = AppPreferences.getString2(PrefKey.APP_STYLE)

    /**
     * Reacts only to the app style key, and rechecks at once with the best last known location and
     * the current time.
     */
    private val preferenceListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        if (key == context.getString(ResourceIds4.appStyleKey)) {
            appStyle = AppPreferences.getString2(PrefKey.APP_STYLE)
            checkDayNight(LastLocationProvider.getBestLocation(), Clock.now())
        }
    }

    companion object {}

    override fun onCreateAsync() {
        // Location events are handled on Dispatchers.Default, so checkDayNight and the fields it
        // writes run off the main thread.
        modeChecker.withDispatcher(Dispatchers.Default).subscribe(LocationHolder2::class.java, false) {
            handleLocation(it)
        }
        val defaultPrefs = PreferencesHolder.getInstance(context).defaultPrefs
        defaultPrefs.registerOnSharedPreferenceChangeListener(preferenceListener)
    }

    override fun onDestroyAsync() {
        val preferences = PreferencesHolder.getInstance(context).defaultPrefs
        preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener)
        modeChecker.clear()
    }

    override fun provideUniqueServiceTag() = "SunPositionManager"

    private fun handleLocation(location: LocationHolder2) {
        checkDayNight(location.location, Clock.now())
    }

    private fun checkDayNight(location: ILocation?, nowMillis: Long) {
        val currentStyle = AppPreferences.getString2(PrefKey.APP_STYLE)
        // In Auto, nothing happens without a location. Before nextCheckMillis, the current theme
        // stays as it is and nothing is recomputed.
        if (currentStyle == "Auto") {
            if (location == null) {
                return
            }
            if (nowMillis >= nextCheckMillis) {
                val sunPositionInfo = Coordinates(location.latitude, location.longitude)
                val calendarNow = Calendar.getInstance()
                val calculator = SunTimesCalculator(sunPositionInfo, calendarNow.timeZone)
                val sunrise = calculator.getSunrise(calendarNow)
                val sunset = calculator.getSunset(calendarNow)
                if (sunrise != null && sunset != null) {
                    sunriseMillis = sunrise.timeInMillis
                    sunsetMillis = sunset.timeInMillis

                    // Day is the window sunrise + 1 ms ≤ now < sunset. For example, with sunrise
                    // at 06:00 and sunset at 20:00, now at 12:00 gives DAY with the next check at
                    // 20:00. Now at 04:00 gives NIGHT with the next check at 06:00.
                    if (nowMillis < sunsetMillis && sunriseMillis + 1 <= nowMillis) {
                        currentMode = ThemeMode.DAY
                        nextCheckMillis = sunsetMillis
                    } else {
                        currentMode = ThemeMode.NIGHT
                        nextCheckMillis = sunriseMillis
                    }

                    // Once today's sunrise has passed, sunriseMillis moves to tomorrow's sunrise,
                    // or to the same time plus one day if that is null. The add changes the
                    // sunrise Calendar itself. For example, at 22:00, after a 20:00 sunset, NIGHT
                    // waits for tomorrow's 06:01 rather than today's 06:00. At 12:00 the inner
                    // test fails and DAY stands.
                    if (sunrise.timeInMillis < nowMillis) {
                        val calendarTomorrow = sunrise
                        calendarTomorrow.add(Calendar.DATE, 1)
                        val sunrTomorrow = calculator.getSunriseForDate(calendarTomorrow)
                        sunriseMillis = sunrTomorrow?.timeInMillis ?: calendarTomorrow.timeInMillis
                        if (nowMillis < sunriseMillis && sunsetMillis + 1 <= nowMillis) {
                            currentMode = ThemeMode.NIGHT
                            nextCheckMillis = sunriseMillis
                        }
                    }

                    val dateFormat = SimpleDateFormat("dd-MM-yyyy HH:mm")
                    logger.logError("sunset: " + dateFormat.format(Date(sunsetMillis)))
                    logger.logError("sunrise: " + dateFormat.format(Date(sunriseMillis)))
                    logger.logError("nextCheckTime: " + dateFormat.format(Date(nextCheckMillis)))
                    logger.logError("currentMode: " + currentMode.name)

                    // currentMode is read when this coroutine runs, and previousMode is updated
                    // here, so a repeated mode causes no theme change and posts no event.
                    GlobalScope.launch(Dispatchers.Main) {
                        if (previousMode != currentMode) {
                            if (currentMode == ThemeMode.DAY) {
                                AppStateManager.getInstance().isMonitoring = false
                                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                            } else {
                                AppStateManager.getInstance().isMonitoring = true
                                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                            }
                            EventBus2.post(NightModeChangeEvent(), false)
                        }
                        previousMode = currentMode
                    }
                } else {
                    // Without both times nothing changes and nextCheckMillis stays the same, so
                    // the next location update tries again.
                    CrashReporter.logException(CalendarException("sunrise and/or sunset calendar null"))
                }
            }
        } else {
            // Any style other than "Auto" or "Day" selects NIGHT. Manual styles skip the sun
            // calculation and clear nextCheckMillis, so a later Auto works the sun out at once.
            nextCheckMillis = 0
            currentMode = if (currentStyle == "Day") ThemeMode.DAY else ThemeMode.NIGHT
            if (currentMode != previousMode) {
                // Manual styles are also applied only when the mode differs from the last applied
                // one. The coroutine sets currentMode again from the style read at call time.
                GlobalScope.launch(Dispatchers.Main) {
                    if (currentStyle == "Day") {
                        AppStateManager.getInstance().isMonitoring = false
                        currentMode = ThemeMode.DAY
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                    } else {
                        AppStateManager.getInstance().isMonitoring = true
                        currentMode = ThemeMode.NIGHT
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                    }
                    EventBus2.post(NightModeChangeEvent(), false)
                    previousMode = currentMode
                }
            }
        }
    }

    private inner class CalendarException(message: String) : Exception(message)

}
