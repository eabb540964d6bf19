/*
 * Walks the user through location permissions and a battery-optimisation exemption, then records
 * that the flow has been shown. The view model's state picks which dialog appears, and its effects
 * drive the steps: closing the screen, opening battery settings, or starting the location request.
 * The permission callbacks all lead to requestLocationPermissions. It publishes the location
 * permissions currently held and then opens the battery-optimisation request. The result of that
 * request goes back to the view model as ReturnedFromSettings. Finishing stores a preference, and
 * after that createIntent no longer returns an intent.
 */
package pl.lorletix.mobi.android.vwfs.activities.optimization

import android.Manifest
import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import eventbus.postMain
import common.R
import app.dialog.SimpleDialogFragment
import events.PermissionsEvent
import app.elralio.OptimizeEffect
import app.elralio.OptimizeEvent
import app.elralio.OptimizeState
import optimize.OptimizeIgnoredDialog
import optimize.OptimizeUnknownDialog
import app.elralio.OptimizeViewModel
import app.elralio.OptimizeWelcomeDialog
import optimize.REQUEST_CODE
import org.koin.androidx.viewmodel.ext.android.viewModel
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.PermissionUtils
import permissions.dispatcher.ktx.LocationPermission
import permissions.dispatcher.ktx.PermissionsRequester
import permissions.dispatcher.ktx.constructLocationPermissionRequest
import app.prefs2.AppPreferences
import app.prefs2.PrefKey
import app.ui.helpers.isSdkAtLeast

class OptimizationActivity : AppCompatActivity() {

    private val viewModel: OptimizeViewModel by viewModel()
    private val isAndroid11 = isSdkAtLeast(Build.VERSION_CODES.R)
    private val isAndroid12 = isSdkAtLeast(Build.VERSION_CODES.S)
    /**
     * The set of permissions depends on the SDK. Version 12 and up asks for fine and coarse
     * together, and 11 asks only for fine, because background location there comes from a separate
     * prompt. Older versions ask for background and fine in one request.
     */
    private val locationHelper: PermissionsRequester by lazy {
        constructLocationPermissionRequest(
            *when {
                isAndroid12 -> arrayOf(LocationPermission.FINE, LocationPermission.COARSE)
                isAndroid11 -> arrayOf(LocationPermission.FINE)
                else -> arrayOf(LocationPermission.BACKGROUND, LocationPermission.FINE)
            },
            onShowRationale = ::rationale,
            onPermissionDenied = ::onDenied,
            onNeverAskAgain = ::onNeverAskAgain,
            requiresPermission = ::onGranted
        )
    }
    /**
     * It is registered as a field initializer, so registration happens during construction, as the
     * Activity Result API requires. Whatever the result code, coming back from the app details
     * page checks the permissions again and moves on to battery settings.
     */
    private val settingsResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            requestLocationPermissions()
        }

    private fun openOverlaySettings() {
        startActivity(
            Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName")
            )
        )
    }

    /**
     * A denial doesn't stop the flow. It reports whatever is held, possibly an empty list, and
     * goes on to battery settings.
     */
    private fun onDenied() {
        requestLocationPermissions()
    }

    /**
     * On 11 and up, a foreground grant is followed by a separate background prompt. On older
     * versions background was part of the same request, so the flow moves straight on.
     */
    private fun onGranted() {
        if (isAndroid11) showBackgroundLocationDialog() else requestLocationPermissions()
    }

    /**
     * The positive button opens this app's details page through settingsResultLauncher, so the
     * flow resumes when the user returns. The negative button closes the screen, which also marks
     * it as shown.
     */
    private fun onNeverAskAgain() {
        SimpleDialogFragment.Builder().apply {
            setTitle(R.string.permission_settings_title)
            setMessage(R.string.permission_settings_message)
            setPositiveText(R.string.permission_settings_positive)
            setNegativeText(R.string.permission_settings_negative)
            setPositiveAction {
                val intent = Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:$packageName")
                )
                settingsResultLauncher.launch(intent)
            }
            setNegativeAction { finish() }
        }.build().showDialog(supportFragmentManager)
    }

    /**
     * The rationale step is skipped by going straight on to the system prompt.
     */
    private fun rationale(request: PermissionRequest) {
        request.proceed()
    }

    @TargetApi(Build.VERSION_CODES.R)
    private fun showBackgroundLocationDialog() {
        // This lets the dismiss action tell whether the positive button was used. If it was, the
        // flow goes on from onRequestPermissionsResult instead, so it isn't started twice.
        var backgroundRequested = false
        SimpleDialogFragment.Builder().apply {
            setTitle(R.string.background_location_title)
            setMessage(R.string.background_location_message)
            setPositiveText(R.string.background_location_positive)
            setPositiveAction {
                backgroundRequested = true
                // The 1546 request code is matched in onRequestPermissionsResult.
                requestPermissions(arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION), 1546)
            }
            setNegativeText(R.string.background_location_negative)
            setNegativeAction {}
            // Dismissing the dialog without the positive button continues the flow. Its callback
            // repeats the permission check and then opens battery settings.
            setDismissAction { if (!backgroundRequested) requestLocationPermissions() }
        }.build().showDialog(supportFragmentManager)
    }

    private fun requestLocationPermissions() {
        // Example: on API 28, takeIf yields null for background, so only fine is checked. On API
        // 30 with fine granted and background denied, granted is [ACCESS_FINE_LOCATION].
        val granted = arrayOf<String?>(
            Manifest.permission.ACCESS_BACKGROUND_LOCATION.takeIf {
                isSdkAtLeast(
                    Build.VERSION_CODES.Q
                )
            },
            Manifest.permission.ACCESS_FINE_LOCATION
        )
            .filterNotNull()
            .filter { PermissionUtils.hasSelfPermissions(this, it) }
        // The held list is published whatever it contains, and the flow always goes on to battery
        // settings next.
        PermissionsEvent(granted).postMain(false)
        openBatterySettings()
    }

    private fun openBatterySettings() {
        val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:$packageName"))
        // REQUEST_CODE is the code onActivityResult matches before it sends ReturnedFromSettings.
        startActivityForResult(intent, REQUEST_CODE)
    }

    override fun finish() {
        // The flag is stored on every exit, whether by denial, error or the settings dialog's
        // negative button, so createIntent returns null from then on.
        AppPreferences.putBoolean(PrefKey.OPTIMIZATION_SCREENS_SHOWED, true)
        super.finish()
        // Passing zeros suppresses the closing transition. onPause and onStop do the same.
        overridePendingTransition(0, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the battery-optimization request tells the view model that the user is back from
        // settings. Other request codes reach only super.
        if (requestCode == REQUEST_CODE) {
            viewModel.setEvent { OptimizeEvent.ReturnedFromSettings }
        }
    }

    // Back navigation is disabled on this screen.
    override fun onBackPressed() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
        // launchWhenStarted suspends collection while the activity is stopped, for example while
        // settings is in front. Each emitted state shows a new dialog instance.
        lifecycleScope.launchWhenStarted {
            viewModel.state.collect { status ->
                when (status) {
                    OptimizeState.Initial -> OptimizeWelcomeDialog()
                    OptimizeState.Done -> OptimizeIgnoredDialog()
                    OptimizeState.Ready -> OptimizeUnknownDialog()
                }.showDialog(supportFragmentManager)
            }
        }
        lifecycleScope.launchWhenStarted {
            viewModel.effects.collect {
                // The view model's effects under their own names: "later" or an app already left
                // out of battery optimisation goes on to the location permissions; a denial or an
                // error on return from settings closes the screens.
                when (it) {
                    OptimizeEffect.ShowDenied, OptimizeEffect.ShowError -> finish()
                    OptimizeEffect.RequestIgnoreBattery -> openBatterySettings()
                    OptimizeEffect.ShowLoading -> locationHelper.launch()
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        overridePendingTransition(0, 0)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the background request from showBackgroundLocationDialog uses 1546. The flow goes
        // on whatever the grant results are.
        if (requestCode == 1546) {
            requestLocationPermissions()
        }
    }

    override fun onStop() {
        super.onStop()
        overridePendingTransition(0, 0)
    }

    companion object {
        /**
         * This returns null once finish has stored the flag, so callers must handle null and skip
         * the screen.
         */
        fun createIntent(context: Context): Intent? =
            if (!AppPreferences.getBoolean(PrefKey.OPTIMIZATION_SCREENS_SHOWED))
                Intent(context, OptimizationActivity::class.java) else null
    }
}
