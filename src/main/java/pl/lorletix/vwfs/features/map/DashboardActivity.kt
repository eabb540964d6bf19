/*
 * Hosts one fragment container that the bottom navigation switches between the map, payment,
 * content and settings fragments. It implements `DashboardController`, so other code can drive the
 * tab selection and the bottom sheet, and sheet state changes are fanned out to the registered
 * listeners. Activity results and permission results are forwarded to whichever fragment is
 * current. Lifecycle hooks add side tasks: a possible rating prompt on create, a fake-GPS warning
 * and optional optimization screen on resume, and an update-event subscription held between start
 * and stop.
 */
package pl.lorletix.vwfs.features.map

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.resources2.AppVersionInfo
import app.resources2.DialogStyles
import app.Strings
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.card.MaterialCardView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.ui.content.ContentFragment
import dashboard.ActivityResultListener
import deeplink.NavigationActivity
import app.device.Registry
import app.dialog.RatingDialogFragment
import eventbus.EventBus
import app.ui.helpers.AppStoreHelper
import app.ui.helpers.FakeGpsAppFinder
import app.map4.DashboardController
import app.map4.InMobiMapFragment
import map.LayoutIds
import app.map4.ViewIds
import app.menu.SettingsFragment
import app.payment.PaymentFragment
import pl.lorletix.mobi.android.vwfs.activities.optimization.OptimizationActivity
import pl.lorletix.mobi.android.vwfs.inform.PoiNotifyView
import app.prefs2.AppPreferences
import app.prefs2.PrefKey
import app.update.UpdateAvailableEvent as UpdateEvent

class DashboardActivity :
    NavigationActivity(),
    DashboardController {
    /**
     * This is lazy because the card exists only after `setContentView`. Its first access is in
     * `setupBottomSheet`, which runs after the layout is set.
     */
    override val bottomSheetBehavior: BottomSheetBehavior<MaterialCardView>
            by lazy { BottomSheetBehavior.from(findViewById<MaterialCardView>(ViewIds.bottomSheetCard)) }

    /**
     * Listeners added here are called, in list order, from the sheet callback registered in
     * `onCreate`.
     */
    override val bottomSheetListeners: MutableList<DashboardController.BottomSheetListener> = mutableListOf()

    private val subscription = EventBus()

    override val bottomNavigationView: BottomNavigationView
        get() = findViewById(ViewIds.bottomNavigationView)

    /**
     * Setting `selectedItemId` goes through the item-selected listener from `onCreate`, so this
     * shows `ContentFragment`, the same result as `onFirstStep`.
     */
    override fun resetPanels() {
        findViewById<BottomNavigationView>(ViewIds.bottomNavigationView).selectedItemId = ViewIds.menuContent
    }

    override fun onFirstStep() {
        bottomNavigationView.selectedItemId = ViewIds.menuContent
    }

    override fun onSecondStep() {
        bottomNavigationView.selectedItemId = ViewIds.menuMap
    }

    override fun onCancel() {
        bottomNavigationView.selectedItemId = ViewIds.menuPayment
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a current fragment that implements `ActivityResultListener` receives the result.
        // Any other fragment is skipped.
        val fragment = supportFragmentManager.findFragmentById(ViewIds.fragmentContainer)
        if (fragment is ActivityResultListener) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        fragment?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun onBackPressed() {
        // Fragments are not added to a back stack, so back from any non-map tab switches to the
        // map tab instead of leaving. On the map, the fragment handles back first, and default
        // handling runs only when it returns false.
        if (fragment !is InMobiMapFragment) {
            findViewById<BottomNavigationView>(ViewIds.bottomNavigationView)
                .selectedItemId = ViewIds.menuMap
        } else {
            if (fragment is InMobiMapFragment && (fragment as InMobiMapFragment).handleBackPressed()) {
                return
            }

            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.dashboard)
        // The map fragment is added only on a fresh start. After recreation, the fragment manager
        // restores the existing fragment, and that fragment is left in place.
        if (savedInstanceState == null) {
            showFragment(InMobiMapFragment(), "map_fragment")
        }

        findViewById<BottomNavigationView>(ViewIds.bottomNavigationView)
            .setOnItemSelectedListener { item -> handleBottomNavigation(item) }
        setupBottomSheet()

        // Each state change is passed to every registered listener, together with the current
        // bottom navigation view.
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                bottomSheetListeners.forEach {
                    it.onBottomSheetStateChanged(
                        bottomSheet = bottomSheet,
                        state = newState,
                        bottomNavigationView = findViewById(ViewIds.bottomNavigationView),
                    )
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
        })

        showRateDialogIfNeeded()
    }

    private fun showRateDialogIfNeeded() {
        val launchesCount = AppPreferences.getInt(PrefKey.APP_LAUNCH, 0)
        val lastRateVersion = AppPreferences.getInt(PrefKey.LAST_RATE_APP_VERSION, 0)
        // For example, with 5 launches and a stored rating version below the current version code,
        // the dialog shows. The launch count is then reset to 0 and the current version code is
        // stored, so the prompt stays off until the version code increases.
        if (launchesCount >= 5 && lastRateVersion < AppVersionInfo.versionCode) {
            val dialog = RatingDialogFragment()
            dialog.show(supportFragmentManager, null)
            AppPreferences.putInt(PrefKey.APP_LAUNCH, 0)
            AppPreferences.putInt(PrefKey.LAST_RATE_APP_VERSION, AppVersionInfo.versionCode)
        }
    }

    @Suppress("DEPRECATION")
    override fun onResume() {
        super.onResume()
        // This check runs on every resume, so the warning can reappear each time the activity
        // returns to the foreground.
        val fakeGpsAppInfo = FakeGpsAppFinder.findFakeGpsApp()
        if (fakeGpsAppInfo != null) {
            AlertDialog.Builder(this, DialogStyles.alertDialog)
                .setTitle(Strings.fakeGpsTitle)
                .setMessage(getString(Strings.fakeGpsMessage, FakeGpsAppFinder.getAppLabel(fakeGpsAppInfo)))
                .setPositiveButton(Strings.fakeGpsConfirm) { di, _ -> di.dismiss() }
                .show()
        }

        // A null intent means nothing is started. A non-null one is launched on every resume where
        // `createIntent` returns it.
        OptimizationActivity.createIntent(this)?.let {
            startActivity(it)
        }
    }

    private fun setupBottomSheet() {
        // The sheet starts hidden, and dismissing the notify view hides it again. A selected
        // duration triggers no action here.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        findViewById<PoiNotifyView>(ViewIds.poiNotifyView)
            .setListener(
                listener =
                    object : PoiNotifyView.Listener {
                        override fun onDurationSelected(millis: Long) {
                        }

                        override fun onDismissed() {
                            bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                        }
                    },
            )
    }

    override fun onStart() {
        super.onStart()

        // The dialog appears only when `settingsProvider` reports not upgraded. After that,
        // `setUpgraded(true)` is called on `sessionProvider` whether or not the dialog was shown.
        subscription.subscribe(UpdateEvent::class.java, false) { updateEvent ->
            if (!Registry.settingsProvider.isUpgraded()) {
                MaterialAlertDialogBuilder(this)
                    .setMessage(updateEvent.generator)
                    .setPositiveButton("Aktualizuj") { _, _ ->
                        AppStoreHelper.openAppStore()
                    }.setNegativeButton("Zamknij") { _, _ ->
                        // no operation
                    }.show()
            }
            Registry.sessionProvider.setUpgraded(true)
        }
    }

    override fun onStop() {
        super.onStop()
        // Pairs with the subscribe in `onStart`, so update events are handled only while the
        // activity is started.
        subscription.unsubscribe()
    }

    private fun handleBottomNavigation(item: MenuItem): Boolean {
        // Each tab replaces the fragment only when the current one is a different type, so
        // reselecting a tab keeps the existing instance. Unknown ids return false, which rejects
        // the selection.
        when (item.itemId) {
            ViewIds.menuMap -> {
                if (fragment !is InMobiMapFragment) {
                    showFragment(InMobiMapFragment(), "map_fragment")
                }
            }

            ViewIds.menuPayment -> {
                if (fragment !is PaymentFragment) {
                    showFragment(PaymentFragment())
                }
            }

            ViewIds.menuContent -> {
                if (fragment !is ContentFragment) {
                    showFragment(ContentFragment())
                }
            }

            ViewIds.menuSettings -> {
                if (fragment !is SettingsFragment) {
                    showFragment(SettingsFragment())
                }
            }

            else -> return false
        }

        return true
    }

    /**
     * This is looked up on every access. Because `commit` runs asynchronously, it can still return
     * the previous fragment right after `showFragment`.
     */
    private val fragment: Fragment?
        get() = supportFragmentManager.findFragmentById(ViewIds.fragmentContainer)

    private fun showFragment(
        fragment: Fragment,
        tag: String? = null,
    ) {
        // `replace` removes whatever the container holds, and without a back stack entry, back
        // navigation cannot return to it.
        supportFragmentManager
            .beginTransaction()
            .replace(ViewIds.fragmentContainer, fragment, tag)
            .commit()
    }
}
