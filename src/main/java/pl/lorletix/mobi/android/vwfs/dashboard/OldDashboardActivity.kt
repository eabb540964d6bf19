/*
 * Hosts the main dashboard screen: a drawer menu, a bottom sheet, an auto-start switch and a
 * bottom navigation bar whose tabs swap one DashboardFragment inside a single container. Tab
 * changes run through onNavigationItemSelected, which replaces the fragment. The demo callbacks,
 * the help menu item and activity results only change the selected tab and let that listener do
 * the swap. Results from launched activities reach onActivityResult, which first forwards them to
 * the current fragment and then handles its own request codes. onStart and onStop start and stop
 * the TTS verifier, the bottom navigation controller and the demo presenter as a pair, while
 * onResume shows the prompts and dialogs again on every return to the screen.
 */
package pl.lorletix.mobi.android.vwfs.dashboard

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.annotation.IdRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.RatingDialogFragment
import app.menu.MenuAdapter
import app.miui.MiuiDevice
import app.miui.MiuiEnergyDialog
import app.miui.MiuiPopupDialog
import app.payment.PaymentFragment
import app.prefs2.AppPreferences
import app.prefs2.PrefKey
import app.resources2.AppVersionInfo
import app.resources2.ColorRes
import app.resources2.DialogStyles
import app.resources2.PrimaryResourceIds
import app.resources2.ResourceIds3
import app.resources2.ResourceIds4
import app.ui.content.ContentFragment
import app.ui.helpers.AccessibilityUtil
import app.ui.helpers.FakeGpsAppFinder
import app.ui.helpers.ThemeManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.navigation.NavigationView
import com.google.android.material.switchmaterial.SwitchMaterial
import dashboard.ActivityResultListener
import dashboard.BottomBadgeNavigationController
import app.map4.DashboardFragment
import dashboard.ErrorListener
import demo.DaysLeftListener
import demo.DemoExpirationDialog
import demo.DemoPresenter
import deeplink.NavigationActivity
import feedback.FeedbackContract
import dashboard.start.HomeFragment
import kotlinx.coroutines.ExperimentalCoroutinesApi
import pl.lorletix.mobi.android.vwfs.activities.permissions.location.LocationPermissionActivity
import pl.lorletix.mobi.android.vwfs.activities.settings.AutoStartPreferencesFragment
import pl.lorletix.mobi.android.vwfs.activities.settings.refactor.PreferenceHolderActivity
import pl.lorletix.mobi.android.vwfs.dashboard.menu.controller.DrawerItemController
import pl.lorletix.mobi.android.vwfs.dashboard.start.pois.PoisActivity
import pl.lorletix.mobi.android.vwfs.inform.PoiNotifyView
import rateapp.RateAppDialog
import rateapp.RateAppState
import tts.TtsStateVerificator

@ExperimentalCoroutinesApi
class OldDashboardActivity : NavigationActivity(), ErrorListener, DaysLeftListener,
    RatingDialogFragment.RatingListener, FeedbackContract.View {

    /**
     * Expands the bottom sheet, undoing the hidden state set by initPoiNotify, by the
     * PoiNotifyView dismissal or by the side menu button.
     */
    override fun onDismiss() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Assigned in onCreate, which Android always runs before onStart, onStop and
     * onSaveInstanceState, the only other places that use it.
     */
    private lateinit var ttsStateVerificator: TtsStateVerificator

    /**
     * drawerItemController's initializer reads this property while the activity is being
     * constructed, so the adapter is built before onCreate. The lambda looks up the drawer only
     * when an item is clicked, by which time the layout exists. Every click closes the drawer.
     */
    private val menuAdapter by lazy {
        MenuAdapter(this) { item ->
            if (item.titleRes == ResourceIds4.string_menu_help) {
                onSecondStep()
            }
            findViewById<DrawerLayout>(ResourceIds3.drawerLayout).closeDrawers()
        }
    }


    /**
     * Lazy so the view lookup waits until setContentView has run. initPoiNotify touches it first.
     */
    private val bottomSheetBehavior: BottomSheetBehavior<View> by lazy {
        BottomSheetBehavior.from(findViewById<View>(ResourceIds3.bottomSheet))
    }

    /**
     * Created on first use in onStart, after the layout is set. initialize and uninitialize are
     * paired with onStart and onStop.
     */
    private val bottomNavController by lazy {
        val bottomNavigationView = findViewById<BottomNavigationView>(ResourceIds3.bottomNavigationView)
        BottomBadgeNavigationController(bottomNavigationView)
    }

    /**
     * A property initializer, so it runs at construction and gets the activity's lifecycle before
     * onCreate.
     */
    private val drawerItemController = DrawerItemController(
        lifecycle,
        this,
        menuAdapter
    )

    /**
     * Initialized and checked for demo expiration in onStart, and uninitialized in onStop.
     */
    private val infoController: DemoPresenter by lazy {
        DemoPresenter(this)
    }

    /**
     * Looks up the container again on every read. The hard cast means each access needs a
     * DashboardFragment to be in the container already.
     */
    private val dashboardFragment: DashboardFragment
        get() = supportFragmentManager.findFragmentById(ResourceIds3.dashboardFragmentContainer) as DashboardFragment


    /**
     * The bottom sheet starts hidden, and dismissing the POI notification hides it again. A
     * selected duration is ignored here.
     */
    private fun initPoiNotify() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        findViewById<PoiNotifyView>(ResourceIds3.poiNotifyView).setListener(object :
            PoiNotifyView.Listener {
            override fun onDismissed() {
                bottomSheetBehavior.state =
                    BottomSheetBehavior.STATE_HIDDEN
            }

            override fun onDurationSelected(duration: Long) {
            }
        })
    }

    /**
     * Each listener only forwards to a private handler, so behaviour lives in those handlers.
     */
    private fun setupClickListeners() {
        findViewById<ImageView>(ResourceIds3.nightModeButton).setOnClickListener {
            onNightModeClick(
                it
            )
        }
        findViewById<ImageView>(ResourceIds3.closeMenuButton).setOnClickListener {
            onMenuButtonClick(
                it
            )
        }
        findViewById<ImageView>(ResourceIds3.openMenuButton).setOnClickListener {
            onSideMenuClick(
                it
            )
        }
        findViewById<BottomNavigationView>(ResourceIds3.bottomNavigationView).setOnNavigationItemSelectedListener {
            onNavigationItemSelected(
                it
            )
        }
        findViewById<SwitchMaterial>(ResourceIds3.autoStartSwitch).setOnClickListener {
            onAutoStartSwitchClick(
                it
            )
        }
    }

    private fun onNightModeClick(view: View) {
        changeNightMode()
    }

    private fun onMenuButtonClick(view: View) {
        val drawer = findViewById<DrawerLayout>(ResourceIds3.drawerLayout)
        drawer.closeDrawers()
    }

    private fun onSideMenuClick(view: View) {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        openDrawer()
    }

    /**
     * For the three content tabs, the fragment is replaced only when the current one is of another
     * type, so reselecting a tab keeps the existing instance. The tint is refreshed in either
     * case. Returning true lets the tab appear selected, and any other id returns false, which
     * leaves the selection unchanged.
     */
    private fun onNavigationItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            ResourceIds3.navigationHome -> {
                if (dashboardFragment !is HomeFragment) {
                    showFragment(HomeFragment())
                }
                updateDrawerTint()
                true
            }

            ResourceIds3.navigationPayment -> {
                if (dashboardFragment !is PaymentFragment) {
                    showFragment(PaymentFragment())
                }
                updateDrawerTint()
                true
            }

            ResourceIds3.navigationContent -> {
                if (dashboardFragment !is ContentFragment) {
                    showFragment(ContentFragment())
                }
                updateDrawerTint()
                true
            }

            // Returning true marks the Pois tab as selected even though the fragment stays as it
            // was. Result 9486 restores the matching tab.
            ResourceIds3.navigationPois -> {
                startActivityForResult(Intent(this, PoisActivity::class.java), 9486)
                true
            }

            else -> false
        }
    }

    /**
     * The switch has already toggled itself by the time this click listener runs, so flipping it
     * back keeps the old state on screen. For example, unchecked becomes checked on tap and then
     * unchecked again. The real value comes from preferences when request 9432 returns.
     */
    private fun onAutoStartSwitchClick(view: View) {
        findViewById<SwitchMaterial>(ResourceIds3.autoStartSwitch).isChecked =
            !findViewById<SwitchMaterial>(ResourceIds3.autoStartSwitch).isChecked

        // The preference host gets the fragment class to show and a title resource id, passed
        // under string keys.
        val intent = Intent(baseContext, PreferenceHolderActivity::class.java)
            .putExtra(
                "GeneralPreferenceActivity.EXTRA_FRAGMENT",
                AutoStartPreferencesFragment::class.java
            )
            .putExtra("GeneralPreferenceActivity.EXTRA_TITLE", ResourceIds4.string_preferences_bluetooth)
        startActivityForResult(intent, 9432)
    }

    private fun setupRecyclerView() {
        findViewById<RecyclerView>(ResourceIds3.menuRecyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ResourceIds3.menuRecyclerView).setHasFixedSize(true)
        findViewById<RecyclerView>(ResourceIds3.menuRecyclerView).adapter = menuAdapter
    }

    private fun dismissDialog(dialogInterface: DialogInterface, which: Int) {
        dialogInterface.dismiss()
    }

    /**
     * commitNow makes the replacement happen at once, so dashboardFragment and updateDrawerTint
     * see the new fragment right after this call.
     */
    private fun showFragment(fragment: DashboardFragment) {
        supportFragmentManager.beginTransaction().replace(
            ResourceIds3.dashboardFragmentContainer,
            fragment
        ).commitNow()
    }

    /**
     * The switch shows checked if either preference is set. For example, BLUETOOTH_AUTORUN false
     * and RUN_WITH_FAVORITE_APP true gives checked.
     */
    private fun updateAutoRunSwitch() {
        val isBluetoothOn =
            AppPreferences.getBoolean3(PrefKey.BLUETOOTH_AUTORUN) ||
                    AppPreferences.getBoolean3(PrefKey.RUN_WITH_FAVORITE_APP)
        findViewById<SwitchMaterial>(ResourceIds3.autoStartSwitch).isChecked = isBluetoothOn
    }

    /**
     * Opens the drawer on the END side with animation.
     */
    private fun openDrawer() {
        findViewById<DrawerLayout>(ResourceIds3.drawerLayout).openDrawer(Gravity.END, true)
    }

    /**
     * Setting selectedItemId fires the navigation listener, which then swaps the fragment. The
     * check skips that when the tab is already selected.
     */
    private fun selectBottomNavItem(@IdRes menuItemId: Int) {
        if (findViewById<BottomNavigationView>(ResourceIds3.bottomNavigationView).selectedItemId != menuItemId)
            findViewById<BottomNavigationView>(ResourceIds3.bottomNavigationView).selectedItemId = menuItemId
    }

    /**
     * Changes the tint only in night theme, with a separate tint when Home is showing. In other
     * themes the drawer tint is left as it is.
     */
    private fun updateDrawerTint() {
        if (ThemeManager.resolveTheme(this) == ThemeManager.ThemeMode.NIGHT) {
            if (dashboardFragment is HomeFragment) {
                findViewById<DrawerLayout>(ResourceIds3.drawerLayout).backgroundTintList =
                    ContextCompat.getColorStateList(
                        this, ColorRes.drawerTintNightHome
                    )
            } else {
                findViewById<DrawerLayout>(ResourceIds3.drawerLayout).backgroundTintList =
                    ContextCompat.getColorStateList(
                        this, ColorRes.drawerTintNight
                    )
            }
        }
    }

    /**
     * Example: launches 5, stored version 0 and versionCode 12 show the dialog, reset the launch
     * count to 0 and store 12. After that the dialog stays hidden until the version code rises
     * above 12.
     */
    private fun checkRateAppDialog() {
        val launchCount = AppPreferences.getInt2(PrefKey.APP_LAUNCH, 0)
        val rateAppVersion = AppPreferences.getInt2(PrefKey.LAST_RATE_APP_VERSION, 0)

        if (launchCount >= 5 && rateAppVersion < AppVersionInfo.versionCode) {
            RatingDialogFragment().show(supportFragmentManager, null)

            AppPreferences.putInt(PrefKey.APP_LAUNCH, 0)
            AppPreferences.putInt(PrefKey.LAST_RATE_APP_VERSION, AppVersionInfo.versionCode)
        }
    }

    override fun setDaysLeft(daysLeft: Int) {
        DemoExpirationDialog.newInstance(daysLeft)
            .showIn(supportFragmentManager)
    }

    /**
     * Demo and rating steps select tabs, and the tab listener performs the actual fragment change.
     */
    override fun onFirstStep() {
        selectBottomNavItem(ResourceIds3.navigationContent)
    }

    override fun onSecondStep() {
        selectBottomNavItem(ResourceIds3.navigationHome)
    }

    override fun onCancel() {
        selectBottomNavItem(ResourceIds3.navigationPayment)
    }

    /**
     * The current fragment gets every result first, if it implements ActivityResultListener. Codes
     * not listed below are only forwarded.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        (supportFragmentManager.findFragmentById(ResourceIds3.dashboardFragmentContainer) as? ActivityResultListener)?.
        onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // Marks accessibility as preferred whatever the result code is.
            5001 -> {
                AccessibilityUtil.markAccessibilityPreferred(this)
            }
            // Moves to Home only when the launched screen reports RESULT_OK.
            7675 -> {
                if (resultCode == Activity.RESULT_OK) {
                    onSecondStep()
                }
            }
            // Rereads the preferences whatever the result, because the switch was reset to its old
            // state when that screen was launched.
            9432 -> {
                updateAutoRunSwitch()
            }
            // Assigning the tab runs the listener, which finds the fragment already of that type,
            // so only the tint is refreshed.
            9486 -> {
                // select the tab matching the current fragment
                when (dashboardFragment) {
                    is HomeFragment -> {
                        findViewById<BottomNavigationView>(ResourceIds3.bottomNavigationView).selectedItemId =
                            ResourceIds3.navigationHome
                    }
                    is PaymentFragment -> {
                        findViewById<BottomNavigationView>(ResourceIds3.bottomNavigationView).selectedItemId =
                            ResourceIds3.navigationPayment
                    }
                    is ContentFragment -> {
                        findViewById<BottomNavigationView>(ResourceIds3.bottomNavigationView).selectedItemId =
                            ResourceIds3.navigationContent
                    }
                }
            }
        }
    }

    /**
     * While the navigation drawer is open, back closes it instead of leaving the activity.
     */
    override fun onBackPressed() {
        if (findViewById<DrawerLayout>(ResourceIds3.drawerLayout).isDrawerOpen(findViewById<NavigationView>(
                ResourceIds3.navigationView)))
            findViewById<DrawerLayout>(ResourceIds3.drawerLayout).closeDrawers()
        else
            super.onBackPressed()
    }

    /**
     * setContentView must come before any findViewById or lazy view lookup. The Home fragment is
     * added only on a fresh start, because on recreation the fragment manager restores the
     * previous one. updateDrawerTint runs last because it reads that fragment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(PrimaryResourceIds.activityOldDashboard)
        setSupportActionBar(findViewById(ResourceIds3.toolbar))
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // Receives the saved state, which onSaveInstanceState writes back through saveState.
        ttsStateVerificator = TtsStateVerificator(this, savedInstanceState)
        setupRecyclerView()
        setupClickListeners()
        initPoiNotify()
        checkRateAppDialog()
        updateAutoRunSwitch()

        if (savedInstanceState == null) {
            showFragment(HomeFragment())
        }
        updateDrawerTint()
    }

    override fun onResume() {
        super.onResume()

        // An existing fragment tagged "miui_dialog" blocks both dialogs. Each dialog also needs
        // its own preference flag unset and must not already be shown.
        if (MiuiDevice.isMiuiDevice()) {
            val fragmentByTag = supportFragmentManager.findFragmentByTag("miui_dialog")
            if (fragmentByTag == null && !AppPreferences.getBoolean3(PrefKey.MIUI_ENERGY_MANAGEMENT_SETTINGS_SHOWED)
                && !MiuiEnergyDialog.isShown()
            ) {
                MiuiEnergyDialog.newInstance(ResourceIds4.string_activation_miui_energymanagement_text)
                    .show(supportFragmentManager, "miui_dialog")
            }
            if (fragmentByTag == null && !AppPreferences.getBoolean3(PrefKey.MIUI_POPUP_SETTINGS_SHOWED)
                && !MiuiPopupDialog.isShown()
            ) {
                MiuiPopupDialog.newInstance(ResourceIds4.string_activation_miui_popup_text)
                    .show(supportFragmentManager, "miui_dialog")
            }
        }

        // These checks run on every resume, so a prompt comes back each time its condition still
        // holds.
        if (RateAppDialog.canShow(this) && !RateAppState.isRated()) {
            RateAppDialog.show(supportFragmentManager)
        }

        if (AccessibilityUtil.needsAccessibilityPrompt(this)) {
            AccessibilityUtil.showAccessibilityDialog(this)
        }

        // A dialog names the found app on every resume for as long as FakeGpsAppFinder keeps
        // finding one.
        val fakeGpsAppFinder = FakeGpsAppFinder.findFakeGpsApp()
        if (fakeGpsAppFinder != null) {
            AlertDialog.Builder(this, DialogStyles.alert)
                .setTitle(ResourceIds4.string_mock_app_found_title)
                .setMessage(
                    getString(
                        ResourceIds4.string_mock_app_found_description,
                        FakeGpsAppFinder.getAppLabel(fakeGpsAppFinder)
                    )
                )
                .setPositiveButton(
                    ResourceIds4.string_mock_app_found_ok
                ) { dialog, position -> dismissDialog(dialog, position) }
                .show()
        }

        // The permission screen is started only when a request intent comes back.
        val locationPermissionCheckIntent =
            LocationPermissionActivity.createRequestIntentIfNeeded(this)
        locationPermissionCheckIntent?.let { startActivity(it) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        ttsStateVerificator.saveState(outState)
    }

    /**
     * Started here and stopped in onStop, so these three are active only while the activity is
     * visible.
     */
    override fun onStart() {
        super.onStart()
        ttsStateVerificator.start()
        bottomNavController.initialize()
        infoController.initialize()
        infoController.checkDemoExpiration()
    }

    override fun onStop() {
        super.onStop()
        ttsStateVerificator.stop()
        bottomNavController.uninitialize()
        infoController.uninitialize()
    }
}
