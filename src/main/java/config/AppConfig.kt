package config

import android.app.Activity
import android.os.Build
import app.resources2.AppInfoProvider

/**
 * Build and feature switches of the app, and the screens it is configured with (set by the
 * Application class before it starts).
 */
object AppConfig {
    @JvmField
    var DEBUG = false

    var debugEnabled: Boolean
        get() = DEBUG
        set(value) {
            DEBUG = value
        }

    val isDebug: Boolean
        get() = DEBUG

    /** Overlays need the draw-over-apps permission from Android 6.0. */
    @JvmField
    val OVERLAY_PERMISSION_CHECK = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    /** Location from Google Play services even where the platform provider is configured. */
    var googleLocationEnabled = false

    val speedViewClickEnabled: Boolean
        get() = DEBUG

    val showSimulateButton: Boolean
        get() = DEBUG

    val isMockLocationEnabled: Boolean
        get() = DEBUG

    /** The app's own voice takes over when text-to-speech fails. */
    val isYanosikFallbackEnabled = true

    /** Closing the app offers to keep it running in the background, and that is the default. */
    val isBackgroundModeEnabled = true

    /** Folder of the app's files on external storage. */
    val directoryName = "vwfs"

    @JvmStatic
    val cacheMeta = CacheMetaProvider("cache")

    lateinit var mainActivity: Class<out Activity>

    /** The screen an expired session starts from (the account hub). */
    lateinit var launcherTarget: Class<out Activity>

    @JvmStatic
    var registrationActivity: Class<out Activity>? = null

    @JvmStatic
    var registrationExtraKey: String? = null

    val instance: AppConfig
        @JvmName("instanceOf") get() = this

    @JvmStatic
    fun getInstance() = this

    @JvmStatic
    fun getAppInfo() = this

    @JvmStatic
    fun getAppSettings() = this

    @JvmStatic
    fun isEnabled() = AppInfoProvider.isEnabledFlag

    @JvmStatic
    fun mainActivityClass() = mainActivity

    @JvmStatic
    fun getMainActivityClass() = mainActivity

    @JvmStatic
    fun getHomeActivityClass() = mainActivity

    @JvmStatic
    fun getActivityClass() = mainActivity
}
