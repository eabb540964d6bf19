/*
 * Chooses which of several location providers is active and forwards their fixes to one callback.
 * The constructor builds Android, Google, passive and mock providers and keeps only the available
 * ones. init then activates a default provider and subscribes to config and LocationData events.
 * Events run on the main looper: a mock-enabled event swaps in the mock provider, and a disabled
 * one swaps back to the default. Watchdog timeouts, stale locations and config changes can also
 * replace the provider, and every swap uninitialises the old provider before initialising the new
 * one.
 */
package location2

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import app.device.Registry
import app.logging.TaggedLogger
import com.google.firebase.crashlytics.FirebaseCrashlytics
import eventbus.EventBus
import geo.location.LocationData
import location3.LocationCallback2
import pl.lorletix.mobi.android.vwfs.services.location.YanosikLocation
import pl.lorletix.mobi.android.vwfs.services.location.provider.newest.GoogleLocationProvider
import pl.lorletix.mobi.android.vwfs.services.location.provider.newest.LocationConf
import java.util.concurrent.TimeoutException

class ProviderResolver(private val logger: TaggedLogger, locationManager: LocationManager, private val listener: LocationCallback2, private val context: Context):
        LocationProvider.ProviderListener {
    /**
     * Null until init runs, and null again whenever a switch finds no candidate.
     */
    private var activeProvider: LocationProvider? = null
    private var providers: MutableList<LocationProvider> = mutableListOf()
    private val eventBus = EventBus()
    /**
     * Set on each config change; while it is true, onConfigChanged leaves the active provider in
     * place.
     */
    private var autoManagement = false
    /**
     * Bound to the main looper, so postEvent runs handleEvent on the main thread whichever thread
     * publishes the event.
     */
    private val handler = Handler(Looper.getMainLooper())
    init {
        // Resets LocationConf, whose DEFAULT_PROVIDER selectDefaultProvider reads, before any
        // provider is built.
        LocationConf.restoreDefaults()

        providers.add(AndroidLocationProvider(logger, locationManager, this))
        providers.add(GoogleLocationProvider(logger, locationManager, this, context))
        providers.add(PassiveLocationProvider(logger, locationManager, this))
        providers.add(MockLocationProvider(logger, locationManager, this))


        // Order is preserved, so findAlternativeProvider and every firstOrNull lookup prefer
        // Android, then Google, passive and mock. Unavailable providers are dropped here and never
        // considered again.
        providers = providers.filter { it.isAvailable() }.toMutableList()
    }

    /**
     * Returns the first kept provider of that type, or null when that type was filtered out in the
     * constructor.
     */
    private fun findProviderByType(type:LocationProvider.ProviderType):LocationProvider? {
        return providers.firstOrNull { it.type == type }
    }

    private fun handleEvent(event:LocationData) {
        //przejscie
        if (event.isEnabled && activeProvider?.type != LocationProvider.ProviderType.MOCK) {
            val mockProvider = providers.firstOrNull { it.type == LocationProvider.ProviderType.MOCK } ?: return
            activeProvider?.uninit()
            activeProvider = mockProvider
            activeProvider?.init()
            return
        }
        // Mock disabled while mock is active: fall back to the default provider. activeProvider
        // becomes null if no default was kept.
        if (!event.isEnabled && activeProvider?.type == LocationProvider.ProviderType.MOCK) {
            activeProvider?.uninit()
            activeProvider = selectDefaultProvider()
            activeProvider?.init()
            return
        }

        //przenoszenie lokacji
        if (event.isEnabled) {
            val location = event.location
            if (location != null) {
                listener.onAccurateLocation(location)
            }
        }

    }
    /**
     * Order is PASSIVE (only if allowed), then LocationConf.DEFAULT_PROVIDER, then ANDROID.
     * Returns null if none of them is available.
     */
    private fun selectDefaultProvider():LocationProvider? {
        var provider:LocationProvider? = null
        if (Registry.settingsProvider.isPassiveAllowed()) {
            provider = findProviderByType(LocationProvider.ProviderType.PASSIVE)
        }
        if (provider==null) provider = findProviderByType(LocationConf.DEFAULT_PROVIDER)
        if (provider==null) provider = findProviderByType(LocationProvider.ProviderType.ANDROID)
        return provider
    }
    /**
     * Used on watchdog timeout to find another provider that allows automatic switching. Each
     * switch is logged and also reported to Crashlytics as a non-fatal TimeoutException.
     */
    private fun findAlternativeProvider(currentProvider: LocationProvider?):LocationProvider? {
        for (candidate in providers) {
            // Matches by type, so the current provider is never picked again. A null currentProvider
            // matches nothing, so any auto-switchable provider qualifies. The first match in
            // construction order wins.
            if (candidate.type != currentProvider?.type && candidate.canAutoSwitch()) {
                logger.log2("taking other provider " + candidate.TAG)
                FirebaseCrashlytics.getInstance().recordException(TimeoutException("taking other provider " + candidate.TAG))
                return candidate
            }
        }
        return null
    }

    /**
     * Coarse fixes are wrapped and passed straight to the callback, whichever provider reported
     * them.
     */
    override fun onCoarseLocation(location: Location) {
        listener.onCoarseLocation(YanosikLocation(location))
    }

    /**
     * Switches only when an alternative exists; otherwise the current provider stays active after
     * the timeout.
     */
    override fun onWatchdogTimeout() {
        val altProvider = findAlternativeProvider(activeProvider)
        if (altProvider != null) {
            activeProvider?.uninit()
            activeProvider = altProvider
            altProvider.init()
        }
    }

    /**
     * Always falls back to the Android provider. If Android is already active, it is uninitialised
     * and then initialised again. If Android was filtered out, activeProvider becomes null.
     */
    override fun onLocationStale() {
        activeProvider?.uninit()
        activeProvider = providers.firstOrNull { it.type == LocationProvider.ProviderType.ANDROID }
        activeProvider?.init()
    }

    override fun onNewLocation(location: Location) {
        listener.onAccurateLocation(YanosikLocation(location))
    }


    /**
     * Only logs and forwards the status; the active provider is not changed here.
     */
    override fun onProviderEnabledChanged(status: Boolean) {
        logger.log2("state change ${activeProvider?.TAG} $status ")
        listener.setEnabled(status)
    }

    /**
     * Activates the default provider first, then subscribes. Config holders go to onConfigChanged,
     * and LocationData events go to postEvent, which defers them to the main thread.
     */
    fun init() {
        activeProvider = selectDefaultProvider()
        activeProvider?.init()
        eventBus.subscribe(LocationConfHolder::class.java, false) { onConfigChanged(it) }.subscribe(LocationData::class.java, false) { postEvent(it) }
    }

    /**
     * AUTOMANAGEMENT is stored before the check, so the new value already decides whether this
     * same change swaps providers.
     */
    fun onConfigChanged(event:LocationConfHolder) {
        val conf = event.conf
        autoManagement = conf.AUTOMANAGEMENT
        // With auto-management on, a config change never replaces the provider. The replacement
        // comes from selectDefaultProvider and can be PASSIVE rather than DEFAULT_PROVIDER.
        if (activeProvider?.type != conf.DEFAULT_PROVIDER && !autoManagement) {
            activeProvider?.uninit()
            activeProvider = selectDefaultProvider()
            activeProvider?.init()
        }
    }

    fun postEvent(event:LocationData) {
        handler.post {handleEvent(event)}
    }

    /**
     * Uninitialises the active provider but leaves activeProvider set, and drops the bus
     * subscriptions made in init.
     */
    fun stop() {
        activeProvider?.uninit()
        eventBus.unsubscribe()
    }
}
