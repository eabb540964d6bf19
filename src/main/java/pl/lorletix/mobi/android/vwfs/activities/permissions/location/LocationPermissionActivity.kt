/*
 * Guides the user through granting location access, then reports the granted location permissions
 * on an event bus and closes. Tapping the request card stores the current time and launches the
 * permission request. A grant on API 30 or later leads to a separate dialog for background access.
 * A denial, a return from the app settings screen or the answer to the background request all end
 * in finishWithRecord, which posts the event and finishes. The companion functions build the
 * intent only when the stored time or the fine-location state calls for the screen.
 */
package pl.lorletix.mobi.android.vwfs.activities.permissions.location

import android.Manifest
import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.widget.ImageButton
import androidx.cardview.widget.CardView
import app.dialog.SimpleDialogFragment
import eventbus.EventBus2
import events.PermissionsEvent
import permissions.dispatcher.ktx.constructLocationPermissionRequest
import permissions.dispatcher.ktx.LocationPermission
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.PermissionUtils
import app.ui.helpers.isSdkAtLeast
import app.prefs2.AppPreferences
import app.prefs2.PrefKey
import app.resources2.MainApplication
import app.resources2.PrimaryResourceIds
import app.resources2.ResourceIds3
import app.resources2.ResourceIds4
import java.time.Duration
import pl.lorletix.mobi.android.vwfs.activities.BaseActivity

class LocationPermissionActivity: BaseActivity() {
    /**
     * Both flags are read once per instance; together they choose the permission set below and
     * whether background access is asked for separately in onGranted.
     */
    private val isApi30 = isSdkAtLeast(30)
    private val isApi31 = isSdkAtLeast(31)

    /**
     * Built lazily so the request is only constructed when the card is first tapped, after the
     * activity exists.
     */
    private val permissionRequest by lazy {
        constructLocationPermissionRequest(
            *when {
                // Example: on API 31 fine and coarse are asked together, on API 30 only fine, and
                // below 30 background is bundled with fine in the same request.
                isApi31 -> arrayOf(LocationPermission.FINE, LocationPermission.COARSE)
                isApi30 -> arrayOf(LocationPermission.FINE)
                else -> arrayOf(LocationPermission.BACKGROUND, LocationPermission.FINE)
            },
            onShowRationale = ::rationale,
            onPermissionDenied = ::onDenied,
            onNeverAskAgain = ::onNeverAskAgain,
            requiresPermission = ::onGranted
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(PrimaryResourceIds.activityLocationPermission)
        findViewById<ImageButton>(ResourceIds3.backButton).setOnClickListener {
            onBackPressed()
        }
        findViewById<CardView>(ResourceIds3.requestPermissionCard)
            .setOnClickListener {
                // The time is stored before launching, so the ten-day window in
                // createRequestIntentIfNeeded counts from the tap even if the request is then
                // denied.
                AppPreferences.putLong(
                    PrefKey.LAST_LOCATION_PERMISSION_REQUEST,
                    System.currentTimeMillis()
                )
                permissionRequest.launch()
            }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Leaving with back also stores the time, so the screen is not offered again for ten days
        // unless fine location is missing.
        AppPreferences.putLong(PrefKey.LAST_LOCATION_PERMISSION_REQUEST, System.currentTimeMillis())
    }

    private fun onNeverAskAgain() {
        showSettingsDialog()
    }

    /**
     * Continues straight to the system prompt without showing any explanation to the user.
     */
    private fun rationale(request: PermissionRequest) {
        request.proceed()
    }

    private fun showSettingsDialog() {
        val builder = SimpleDialogFragment.Builder()

        builder.setTitle(ResourceIds4.settingsDialogTitle)
        builder.setMessage(ResourceIds4.settingsDialogMessage)
        builder.setPositiveText(ResourceIds4.settingsDialogPositive)
        builder.setNegativeText(ResourceIds4.settingsDialogNegative)
        // The settings screen is opened for this package; its result lands in onActivityResult,
        // which finishes with a record of whatever the user changed there.
        builder.setPositiveAction {
            val intent = Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + packageName)
            )
            startActivityForResult(intent, 12345)
        }
        builder.setNegativeAction {
            finish()
        }

        val dialog = builder.build()
        dialog.showDialog(supportFragmentManager)
    }

    private fun onGranted() {
        // From API 30 background access has to be asked for on its own after foreground access, so
        // a dialog explains it before the second request.
        if (isApi30) {
            requestBackgroundLocation()
        } else {
            finishWithRecord()
        }
    }

    /**
     * Any returning result, including the one from the settings screen, ends the flow.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        finishWithRecord()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the background request made in requestBackgroundLocation uses this code; other
        // results are left to the superclass.
        if (requestCode == 1546) {
            finishWithRecord()
        }
    }

    @TargetApi(30)
    private fun requestBackgroundLocation() {
        val dialogBuilder = SimpleDialogFragment.Builder()
        dialogBuilder.setTitle(ResourceIds4.backgroundLocationDialogTitle)
        dialogBuilder.setMessage(ResourceIds4.backgroundLocationDialogMessage)
        dialogBuilder.setPositiveText(ResourceIds4.backgroundLocationDialogPositive)
        dialogBuilder.setPositiveAction {
            requestPermissions(arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION), 1546)
        }
        dialogBuilder.setNegativeText(ResourceIds4.backgroundLocationDialogNegative)
        // Declining background access still records the already granted fine permission before
        // closing.
        dialogBuilder.setNegativeAction { dialog ->
            dialog.dismiss()
            finishWithRecord()
        }

        dialogBuilder
            .build()
            .showDialog(supportFragmentManager)
    }

    private fun finishWithRecord() {
        // Example: on API 28 the background entry is null and dropped, so the list holds only fine
        // location, and only if it is granted; on API 29 or later background is checked as well.
        val perms = listOfNotNull(
            "android.permission.ACCESS_BACKGROUND_LOCATION".takeIf { isSdkAtLeast(29) },
            Manifest.permission.ACCESS_FINE_LOCATION
        ).filter { PermissionUtils.hasSelfPermissions(this, it) }

        // The event carries only the permissions actually held at this moment, which may be empty
        // when everything was denied.
        EventBus2.post(
            PermissionsEvent(perms),
            false
        )
        finish()
    }

    private fun onDenied() {
        finishWithRecord()
    }

    companion object {
        /**
         * Returns an intent when fine location is missing or more than ten days have passed
         * since the stored time, otherwise null.
         */
        fun createRequestIntentIfNeeded(context: Context) = AppPreferences
            .getLong(PrefKey.LAST_LOCATION_PERMISSION_REQUEST)
            .let { lastRequest ->
                System.currentTimeMillis() - lastRequest > Duration.ofDays(
                    10
                ).toMillis()
            }
            .let { isExpired ->
                !PermissionUtils.hasSelfPermissions(MainApplication.getAppContext(), Manifest.permission.ACCESS_FINE_LOCATION) || isExpired
            }
            .takeIf { it }
            ?.let {
                Intent(context, LocationPermissionActivity::class.java)
            }

        /**
         * The stored time is read but not used in the result; the intent is returned only when
         * fine location is not granted, otherwise null.
         */
        fun createIntentIfDenied(context: Context) = AppPreferences
            .getLong(PrefKey.LAST_LOCATION_PERMISSION_REQUEST)
            .let {
                PermissionUtils.hasSelfPermissions(MainApplication.getAppContext(), Manifest.permission.ACCESS_FINE_LOCATION)
            }
            .let { isGranted ->
                !isGranted
            }
            .takeIf { it }
            ?.let {
                Intent(context, LocationPermissionActivity::class.java)
            }
    }
}
