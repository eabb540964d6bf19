/*
 * Switches the map between day and night styles when automatic day/night is enabled, following the
 * dark-mode setting. Both inputs start from the last sticky events and are then updated by bus
 * events. Each handler posts its state change and `updateMode` call to `handler`, so updates run
 * one after another on the thread whose looper the handler was built with. `initialize` must run
 * first: it subscribes and posts one initial update. `uninitialize` drops every subscription made
 * on this controller's bus.
 */
package app.daynight

import android.os.Handler
import app.lifecycle.Lifecycle
import app.logger.AppLogger
import app.map.style.MapStyleController
import app.map.style.MapStyleListener
import app.maps.model.AutoDayNightEvent
import app.maps.model.DarkModeSettings
import app.maps.model.ThemeMode
import eventbus.EventBus
import eventbus.EventBus2
import mode.MapMode
import theme.MapStyleEvent
import theme.ThemeMode as MapTheme

class SunPositionController(private val mapSettings : MapStyleListener<MapStyleController>) : Lifecycle
{
    private val handler = Handler()
    private var mapMode : MapTheme = MapTheme.DAY
    private val eventBus = EventBus()
    // Starts false when no `AutoDayNightEvent` has been posted yet.
    private var enabled = EventBus2.getStickyEvent(AutoDayNightEvent::class.java)?.enabled ?: false
    // Starts as `UNKNOWN` when no `DarkModeSettings` has been posted, so nothing is applied until
    // a real day or night value arrives.
    private var dayNightState = EventBus2.getStickyEvent(DarkModeSettings::class.java)?.showDarkMode ?: ThemeMode.UNKNOWN

    private fun onDayNightChanged(event : DarkModeSettings)
    {
        // Posting keeps the write and the reaction together on the handler thread, in the order
        // the events were received.
        handler.post()
        {
            dayNightState = event.showDarkMode
            updateMode()
        }
    }

    private fun onSettingChanged(event : AutoDayNightEvent)
    {
        handler.post()
        {
            enabled = event.enabled
            updateMode()
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onMapStyleChanged(event : MapStyleEvent)
    {
    }

    private fun applyMapMode()
    {
        // Only `DAY` and `NIGHT` change the map; any other value just logs and leaves the current
        // map mode untouched.
        when (this.dayNightState)
        {
            ThemeMode.DAY ->
            {
                mapSettings.setMode(MapMode.DAY_MODE, false)
            }
            ThemeMode.NIGHT ->
            {
                mapSettings.setMode(MapMode.NIGHT_MODE, false)
            }
            else ->
            {
                AppLogger.logDebug("Android Auto map mode = ${dayNightState.name}")
            }
        }
    }

    private fun clearMapMode()
    {
    }

    private fun updateMode()
    {
        if (enabled)
        {
            applyMapMode()
        }
        else
        {
            clearMapMode()
        }
    }

    override fun initialize()
    {
        eventBus.subscribe(MapStyleEvent::class.java, false)
        {
            onMapStyleChanged(it)
        }.subscribe(AutoDayNightEvent::class.java, false)
        {
            onSettingChanged(it)
        }.subscribe(DarkModeSettings::class.java, false)
        {
            onDayNightChanged(it)
        }

        // Applies the sticky-derived state even if no event arrives after subscribing.
        handler.post()
        {
            updateMode()
        }
    }

    override fun uninitialize()
    {
        eventBus.unsubscribeAll()
    }
}
