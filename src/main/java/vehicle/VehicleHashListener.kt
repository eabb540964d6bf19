/*
 * Starts or stops the service group whenever the stored vehicle hash preference changes. onCreate
 * registers a listener on the profile preferences and onDestroy removes it, so the two calls must
 * be paired. A change to the vehicleHash key with a missing or empty value stops the services, and
 * any non-empty value starts them. Other keys are ignored.
 */
package vehicle

import android.content.SharedPreferences
import app.device.Registry
import app.service.ServiceComponent

class VehicleHashListener : ServiceComponent {

    private val preferencesLazy = lazy { Registry.profileProvider.preferences }
    private var vehicleHash = ""

    private fun onPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {

        when (key) {
            "vehicleHash" -> {
                val hash = sharedPreferences.getString("vehicleHash", "")

                // getString can return null as well as the empty default, and both cases stop the
                // services.
                if (hash.isNullOrEmpty()) {
                    ServiceController.stopServices()
                } else {
                    ServiceController.startServices()
                }
            }
        }
    }

    /**
     * Kept in a field because SharedPreferences holds listeners weakly, so an inline lambda could
     * be garbage collected and stop receiving changes.
     */
    private val preferenceListener = SharedPreferences.OnSharedPreferenceChangeListener { prefs, changedKey -> onPreferenceChanged(prefs, changedKey) }

    override fun onCreate() {
        vehicleHash = Registry.profileProvider.vehicleHash

        preferences.registerOnSharedPreferenceChangeListener(preferenceListener)
    }

    override fun onDestroy() {
        preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener)
    }

    override fun provideRequiredPermissionsList(): List<String> {
        return super.provideRequiredPermissionsList()
    }

    /**
     * Delegates to preferencesLazy, so the profile preferences are first fetched when onCreate
     * registers the listener.
     */
    private val preferences by preferencesLazy
}
