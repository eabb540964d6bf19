/*
 * Hosts the map screen: a map child fragment and a search fragment sit above a bottom sheet, and
 * the overlay controls (entry button, speed view, center button) are moved by setting
 * CoordinatorLayout bottom margins. Those margins are reset whenever the sheet changes state, the
 * view model's state value changes or the route visibility changes. Helper controllers are
 * collected in setupControllers during onViewCreated, initialized on every onStart and
 * uninitialized on every onStop. The event bus subscriptions are rebuilt on each start in the same
 * way. A global layout listener on the activity's content root estimates whether the soft keyboard
 * is shown and stores the result in keyboardShown, which the sheet callback and handleBackPressed
 * both read.
 */
package app.map4

import android.graphics.Rect
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.SwitchCompat
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import eventbus.EventBus
import eventbus.EventBus2
import map.cloud.BottomCloudViewModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.card.MaterialCardView
import config.AppConfig
import dialogs.StatusDialog
import map.events.MapEventDispatcher
import app.model3.BooleanHolder
import app.model3.RouteResetEvent
import app.ui.helpers.AccessibilityUtil
import app.ui.helpers.DisplayInfo
import app.ui.helpers.ThemeManager
import app.ui.helpers.dpToPxInt
import app.ui.helpers.setVisible
import map.inform.MapInformView
import app.lifecycle.Lifecycle
import app.logger.AppLogger
import map.longpress.MapLongPressController
import mapcore.MapCallbacks
import map.core.MapEventListener
import app.map.visibility.MapUiVisibilityViewModel
import app.model2.FlagHolder
import model.GeocodesSelected
import app.model2.MapCloseEvent
import app.model2.ResetEvent
import pl.lorletix.mobi.android.vwfs.activities.permissions.location.LocationPermissionActivity
import pl.lorletix.mobi.android.vwfs.activities.settings.refactor.NewPreferenceActivity
import pl.lorletix.mobi.android.vwfs.services.geocode.WaypointsGeocode
import pl.lorletix.vwfs.features.map.cloud.NaviCloud
import pl.lorletix.vwfs.features.map.nearestpoi.PoiNearestView
import pl.lorletix.yanosik.mobi.android.common.ui.views.speed.speedview.MapSpeedViewImpl
import app.poi6.FragmentCancelController
import app.prefs2.AppPreferences
import app.prefs2.PrefKey
import app.geocode.model.GeocodeQuery
import app.geocode.cache.SortedGeocodeManager
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import query.QueryReset
import app.search.GeocodeChosenListener
import app.search.SearchFragment
import syveren.SpeedsContainerView
import time.Clock
import visibility.VisibilityPresenter
import ui.waypoints.BackButtonFragment
import ui.waypoints.ShowDestinationBottomFragment
import pl.lorletix.yanosik.mobi.android.yanosik_map.mapbox.MapboxFragment

/**
 * Acts as the map callbacks, the sheet listener, the geocode-chosen listener and the map
 * controller all at once, so collaborators that receive it through any of these interfaces end up
 * acting on the same bottom sheet and the same mapState.
 */
class InMobiMapFragment :
    DashboardFragment(),
    MapCallbacks,
    MapSheetListener,
    GeocodeChosenListener,
    MapController {

    /**
     * Resolved on first access and kept afterwards. Because it dereferences view with !!, the
     * first access must happen while the fragment has a view; here that is the
     * addBottomSheetCallback call in onViewCreated.
     */
    private val bottomSheet: BottomSheetBehavior<RelativeLayout> by lazy {
        BottomSheetBehavior.from(view!!.findViewById<RelativeLayout>(R.id.bottomSheet))
    }
    /**
     * All three view models are scoped to this fragment through ViewModelProviders.of(this). They
     * survive configuration changes together with the fragment, and they are separate from any
     * activity-scoped instances.
     */
    private val viewModel: MapFragmentsViewModel by lazy { ViewModelProviders.of(this).get(MapFragmentsViewModel::class.java) }
    private val routeViewModel: MapUiVisibilityViewModel by lazy { ViewModelProviders.of(this).get(MapUiVisibilityViewModel::class.java) }
    private val cardViewModel: BottomCloudViewModel by lazy { ViewModelProviders.of(this).get(BottomCloudViewModel::class.java) }

    /**
     * Shared dispatcher handed to the long-press controller and the padding controller, and
     * returned by getMapCallbacks and getMapStateOwner. Its mapController can be null, so every
     * call through it uses a safe call and is skipped while no map controller is attached.
     */
    val mapState = MapEventDispatcher()
    /**
     * Built lazily because it needs the inflated mapClickContainer. setupControllers is its first
     * reader.
     */
    private val mapClickHandler: MapLongPressController by lazy {
        MapLongPressController(
            this,
            mapState,
            view!!.findViewById<FrameLayout>(R.id.mapClickContainer),
            childFragmentManager
        )
    }
    /**
     * Binds the six navigation-guidance views once. Like the other lazy view holders, it must
     * first be touched after the view exists.
     */
    private val naviViews: MapGuidesController by lazy {
        MapGuidesController(
            view!!.findViewById<MaterialCardView>(R.id.naviInformView),
            view!!.findViewById<TextView>(R.id.toManueverText),
            view!!.findViewById<TextView>(R.id.streetText),
            view!!.findViewById<ImageView>(R.id.manueverImage),
            view!!.findViewById<LinearLayoutCompat>(R.id.nextManueverSection),
            view!!.findViewById<ImageView>(R.id.nextManueverImage)
        )
    }
    /**
     * Created eagerly, unlike its neighbours, because it depends only on mapState. The same
     * instance is exposed through paddingController and registered as a lifecycle component.
     */
    private val bottomInsetController: MapPaddingController = MapPaddingController(mapState)
    private val nearestPoiHolder: MapInformView by lazy {
        MapInformView(
            view!!.findViewById<LinearLayoutCompat>(R.id.containerInform),
            view!!.findViewById<PoiNearestView>(R.id.nearestPoiView)
        )
    }
    /**
     * Receives the same routeViewModel whose visibility LiveData this fragment observes in
     * onViewCreated.
     */
    private val speedViewModel: VisibilityPresenter by lazy {
        VisibilityPresenter(this, routeViewModel)
    }
    /**
     * Wraps this fragment's own bottomSheet. Its lastCollapseTime is stamped on every sheet state
     * change in bottomSheetCallback.
     */
    private val bottomSheetController: AutoCollapseController by lazy {
        AutoCollapseController(bottomSheet)
    }
    /**
     * Arming flag for the status dialog rather than a record of a shown dialog. onStart sets it, a
     * disabled BooleanHolder sets it, and showing the dialog clears it.
     */
    private var dialogShown = false
    /**
     * Set by showMapClickArea and cleared by hideMapClickArea, or cleared when state 0 restores a
     * hidden sheet. When the sheet collapses or hides, the sheet callback lifts the entry button
     * to 185 dp instead of 114 dp while this flag is set.
     */
    private var mapBlocked = false
    private val eventBus = EventBus()
    /**
     * Written only by KeyboardLayoutListener through setKeyboardShownStatic.
     */
    private var keyboardShown = false
    /**
     * True only for the length of onGeocodeChosen; resetBottomSheet also clears it. While it is
     * true, the keyboard listener leaves keyboardShown unchanged.
     */
    private var geocodingInProgress = false
    /**
     * Clock.now() at the last tooltip dismissal. The map layout listener shows the tooltip again
     * only once more than 30 000 ms have passed since then.
     */
    var tooltipDismissTime = 0L
        private set

    override val paddingController: MapPaddingController
        get() = bottomInsetController

    /**
     * Cleared and refilled in setupControllers, so a recreated view does not leave duplicate
     * entries. Components are initialized and uninitialized in insertion order.
     */
    private val lifecycleComponents = ArrayList<Lifecycle>()

    /**
     * The target view and the watcher are kept so that onDestroyView can remove the listener from
     * the same view tree observer it was added to.
     */
    private var keyboardTarget: View? = null
    private var keyboardWatcher: ViewTreeObserver.OnGlobalLayoutListener? = null

    // Reports whether the visible window area shrank enough to mean the soft keyboard is shown.
    private class KeyboardLayoutListener(
        private val view: View,
        private val fragment: InMobiMapFragment,
        private val listener: MapSheetListener
    ) : ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * The threshold is 148 dp. At a density of 2.0 it becomes 296 px, large enough to tolerate
         * the status and navigation bars without reporting a keyboard.
         */
        private val baseDp = 100
        private val thresholdDp = baseDp + 48
        /**
         * Reused on every layout pass, so onGlobalLayout allocates no Rect.
         */
        private val visibleFrame = Rect()

        /**
         * Runs on every layout pass of the target's tree. Example at density 2.0: root height 1920
         * and a visible frame from 63 to 1100 give 1920 − 1037 = 883 ≥ 296, so the keyboard counts
         * as visible. A frame from 63 to 1920 gives 63, so it does not.
         */
        override fun onGlobalLayout() {
            val thresholdPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                thresholdDp.toFloat(),
                view.resources.displayMetrics
            ).toInt()

            view.getWindowVisibleDisplayFrame(visibleFrame)

            val root = view.rootView
            val heightDiff = root.height - (visibleFrame.bottom - visibleFrame.top)
            val keyboardVisible = heightDiff >= thresholdPx

            // The keyboard result is stored in the fragment's keyboardShown flag. It is updated only
            // when it differs from the stored value and no geocode is being applied.
            // handleBackPressed and the sheet callback both read that flag.
            if (keyboardVisible != isKeyboardShownStatic(fragment) && !fragment.isGeocoding()) {
                setKeyboardShownStatic(fragment, keyboardVisible)
                listener.setSheetVisible(keyboardVisible)
            }
        }
    }

    /**
     * Shows the accessibility banner only when accessibility is disabled and the persisted counter
     * is below 2. A counter of 0 shows it and stores 1, a counter of 1 shows it and stores 2, and
     * from 2 on the banner stays hidden.
     */
    private fun setupBanner() {
        val prefKey = PrefKey.DIALOG_ACCERSIBILITY_COUNT
        val count = AppPreferences.getInt(prefKey)
        if (AccessibilityUtil.isAccessibilityDisabled(requireContext()) && count < 2) {
            AppPreferences.putInt(prefKey, count + 1)

            val banner = view!!.findViewById<RelativeLayout>(R.id.bannerSection)
            banner.setVisible(true)

            view!!.findViewById<Button>(R.id.bannerCloseButton).setOnClickListener {
                onBannerDismissClick(this, it)
            }

            view!!.findViewById<Button>(R.id.bannerSettingsButton).setOnClickListener {
                onBannerSettingsClick(this, it)
            }
        } else {
            val banner = view!!.findViewById<RelativeLayout>(R.id.bannerSection)
            banner.setVisible(false)
        }
    }

    /**
     * Builds the component list that onStart and onStop iterate. Each call creates a new
     * SpeedsContainerView, and the list order is the order of initialize and uninitialize.
     */
    private fun setupControllers() {
        lifecycleComponents.clear()
        lifecycleComponents.add(SpeedsContainerView(requireActivity()))
        lifecycleComponents.add(nearestPoiHolder)
        lifecycleComponents.add(bottomInsetController)
        lifecycleComponents.add(bottomSheetController)
        lifecycleComponents.add(speedViewModel)
        lifecycleComponents.add(
            FragmentCancelController(
                view!!.findViewById(R.id.fragmentCancelContainer),
                childFragmentManager
            )
        )
        lifecycleComponents.add(mapClickHandler)
        lifecycleComponents.add(naviViews)
    }

    // Shows the dialog once the flag turns true again after having been false while started.
    private fun handleNaviState(holder: BooleanHolder) {
        // Trace: after onStart the flag is true, so the first enabled holder shows the dialog and
        // clears the flag. A later disabled holder re-arms it, and the next enabled holder shows
        // the dialog again. Repeated enabled holders in between show nothing.
        if (!dialogShown && !holder.enabled) {
            dialogShown = true
        }
        if (dialogShown && holder.enabled) {
            StatusDialog().show(parentFragmentManager, null)
            dialogShown = false
        }
    }

    /**
     * Listens on the first child of the activity's android.R.id.content container. The watcher
     * holds this fragment, so it is stored here for removal in onDestroyView.
     */
    private fun registerKeyboardListener(listener: MapSheetListener) {
        val content = requireActivity().findViewById<View>(android.R.id.content) as ViewGroup
        val target = content.getChildAt(0)
        val watcher = KeyboardLayoutListener(target, this, listener)
        target.getViewTreeObserver().addOnGlobalLayoutListener(watcher)
        keyboardTarget = target
        keyboardWatcher = watcher
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_map, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Copied into a local val so the nullable var can be smart-cast before removal.
        val watcher = keyboardWatcher
        if (watcher != null) {
            keyboardTarget?.viewTreeObserver?.removeOnGlobalLayoutListener(watcher)
        }
        keyboardWatcher = null
        keyboardTarget = null
    }

    override fun onDestroy() {
        super.onDestroy()
        dialogShown = false
        // Clears the bus subscriptions as well, in case the fragment is destroyed without passing
        // through onStop.
        eventBus.clear()
    }

    override fun onResume() {
        super.onResume()
        // A do-nothing listener is installed first so that setting isChecked from the current
        // theme does not call applyNightMode. The real listener is attached only after the switch
        // matches the theme.
        view!!.findViewById<SwitchCompat>(R.id.nightModeSwitch).setOnCheckedChangeListener { button, isChecked ->
            onNightModeNoop(
                button,
                isChecked
            )
        }

        when (ThemeManager.resolveTheme(requireContext())) {
            ThemeManager.ThemeMode.DAY -> {
                view!!.findViewById<SwitchCompat>(R.id.nightModeSwitch).isChecked = false
            }
            ThemeManager.ThemeMode.NIGHT -> {
                view!!.findViewById<SwitchCompat>(R.id.nightModeSwitch).isChecked = true
            }
            else -> {
            }
        }

        // From here on, a user toggle reapplies the theme through ThemeManager.
        view!!.findViewById<SwitchCompat>(R.id.nightModeSwitch).setOnCheckedChangeListener { button, isChecked ->
            applyNightMode(
                this,
                button,
                isChecked
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // Re-arms the status dialog on each start, so the first enabled BooleanHolder after a
        // start shows it.
        dialogShown = true
        // Subscribed on every start. The bus is cleared in onStop and onDestroy.
        eventBus.subscribe(BooleanHolder::class.java, false) {
            handleNaviState(it)
        }.subscribe(RouteResetEvent::class.java, false) {
            mapState.mapController?.centerMap()
        }
        // Components are initialized after the bus subscriptions are in place.
        lifecycleComponents.forEach { it.initialize() }
    }

    override fun onStop() {
        super.onStop()
        // The bus is cleared before the components are uninitialized, so no handler runs against a
        // component that is being torn down.
        eventBus.clear()
        lifecycleComponents.forEach { it.uninitialize() }
    }

    override fun onViewCreated(createdView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(createdView, savedInstanceState)

        view!!.findViewById<ImageView>(R.id.centerButton).setOnClickListener {
            onLocationButtonClick(this, it)
        }

        view!!.findViewById<ImageView>(R.id.tooltipCloseButton).setOnClickListener {
            onTooltipDismiss(this, it)
        }

        // On recreation the child fragment manager restores the map and the SearchFragment, so they are added
        // only the first time to avoid duplicates.
        if (savedInstanceState == null) {
            val geocodeFragment = SearchFragment.create()
            childFragmentManager.beginTransaction()
                .add(R.id.mapContainer, MapboxFragment())
                .add(R.id.geocodeFragmentContainer, geocodeFragment, "GeocodeFragment")
                .commit()
        }

        // The tooltip is only ever shown from this listener. Example: dismissed at t = 100 000 ms,
        // a layout at 120 000 gives 20 000 and it stays hidden; a layout at 131 000 gives 31 000 >
        // 30 000 and it reappears, but only while the state value is 0.
        mapState.addLayoutListener(object : MapEventDispatcher.LayoutListener {
            override fun onLayoutChanged() {
                if (viewModel.state.value == 0) {
                    if (Clock.now() - tooltipDismissTime > 30_000L) {
                        view!!.findViewById<MaterialCardView>(R.id.tooltipSection).setVisible(true)
                    }
                }
            }
        })

        // Registered on every onViewCreated and paired with the removal in onDestroyView.
        registerKeyboardListener(this)

        bottomSheet.addBottomSheetCallback(bottomSheetCallback)
        // With fitToContents on, the Material sheet skips the half-expanded state, so it must be
        // off before STATE_HALF_EXPANDED is requested.
        bottomSheet.setFitToContents(false)

        // Example at density 2.0: 240 dp is 480 px and 84 dp is 168 px, so the trigger is 648 px.
        // On a 1920 px screen the ratio is 648 / 1920 = 0.3375. The Material setter rejects ratios
        // outside the open range 0 to 1.
        val sheetBottom = dpToPxInt(240, requireContext())
        val triggerOffset = sheetBottom + dpToPxInt(84, requireContext())
        val screenHeight = DisplayInfo.getDisplayMetrics(context).heightPixels
        bottomSheet.halfExpandedRatio = triggerOffset.toFloat() / screenHeight.toFloat()
        bottomSheet.state = BottomSheetBehavior.STATE_HALF_EXPANDED
        // Runs after the sheet is configured because bottomSheetController wraps the same
        // bottomSheet.
        setupControllers()

        view!!.findViewById<RelativeLayout>(R.id.entryButton).setOnClickListener {
            onEntryButtonClick(this, it)
        }
        view!!.findViewById<RelativeLayout>(R.id.sheetHeader).setOnClickListener {
            onLeaveButtonClick(this, it)
        }

        // The speed view reacts to clicks only when the AppConfig flag is set.
        if (AppConfig.speedViewClickEnabled) {
            view!!.findViewById<MapSpeedViewImpl>(R.id.mapSpeedView).setOnClickListener {
                onSpeedViewClick(it)
            }
        }

        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed. A
        // null fragment value leaves the current child fragment in place.
        viewModel.primaryFragment.observe(viewLifecycleOwner, { fragment ->
            if (fragment != null) {
                showBottomFragment(this, fragment)
            }
        })
        viewModel.progressVisible.observe(viewLifecycleOwner, {
            view!!.findViewById<View>(R.id.naviProgressContainer).setVisible(it)
        })
        viewModel.secondaryFragment.observe(viewLifecycleOwner, { fragment ->
            if (fragment != null) {
                showTopFragment(this, fragment)
            }
        })

        cardViewModel.messageState.observe(viewLifecycleOwner, {
            view!!.findViewById<NaviCloud>(R.id.naviCloud).content = it
        })

        viewModel.state.observe(viewLifecycleOwner, state@{
            // Sheet states here use the library constants: 6 is half-expanded, 5 hidden, 4
            // collapsed and 3 expanded. A hidden sheet is brought back to collapsed, with the
            // tabs the states before hid, then made non-hideable so it cannot be swiped away.
            if (it == 0 && bottomSheet.state != BottomSheetBehavior.STATE_HALF_EXPANDED) {
                // The view model state is checked before the sheet state. With state 0 while the
                // sheet is already half-expanded, the chain falls through to the final else and
                // only the tooltip is hidden.
                if (bottomSheet.state == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheet.state = BottomSheetBehavior.STATE_COLLAPSED
                    bottomSheet.isHideable = false
                    setMapBlockedStatic(this, false)
                    dashboardController.bottomNavigationView.setVisible(true)
                }
                paddingController.setPaddingTop(dpToPxInt(78, requireContext()))
                val menuButton = view!!.findViewById<RelativeLayout>(R.id.entryButton)
                val menuLp = menuButton.layoutParams as CoordinatorLayout.LayoutParams
                menuLp.bottomMargin = dpToPxInt(114)
                menuButton.layoutParams = menuLp

                val speedView = view!!.findViewById<RelativeLayout>(R.id.speedViewLayout)
                val speedLp = speedView.layoutParams as CoordinatorLayout.LayoutParams
                speedLp.bottomMargin = dpToPxInt(124)
                speedView.layoutParams = speedLp

                val iconView = view!!.findViewById<ImageView>(R.id.centerButton)
                val iconLp = iconView.layoutParams as CoordinatorLayout.LayoutParams
                iconLp.bottomMargin = dpToPxInt(132)
                iconView.layoutParams = iconLp
                // Returning here skips both the tooltip-hiding else and the state-3 block below.
                return@state
            } else if (it == 6) {
                dashboardController.bottomNavigationView.setVisible(true)
                view!!.findViewById<RelativeLayout>(R.id.speedViewLayout).setVisible(false)
                view!!.findViewById<ImageView>(R.id.centerButton).setVisible(false)
            } else if (it == 2) {
                dashboardController.bottomNavigationView.setVisible(false)
                val frameLayout = view!!.findViewById<FrameLayout>(R.id.bottomFragmentContainer)
                val frameLp = frameLayout.layoutParams as CoordinatorLayout.LayoutParams
                frameLp.bottomMargin = dpToPxInt(0)
                frameLayout.layoutParams = frameLp

                val menuButton = view!!.findViewById<RelativeLayout>(R.id.entryButton)
                val menuLp = menuButton.layoutParams as CoordinatorLayout.LayoutParams
                menuLp.bottomMargin = dpToPxInt(112)
                menuButton.layoutParams = menuLp

                val speedView = view!!.findViewById<RelativeLayout>(R.id.speedViewLayout)
                val speedLp = speedView.layoutParams as CoordinatorLayout.LayoutParams
                speedLp.bottomMargin = dpToPxInt(104)
                speedView.layoutParams = speedLp

                val iconView = view!!.findViewById<ImageView>(R.id.centerButton)
                val iconLp = iconView.layoutParams as CoordinatorLayout.LayoutParams
                iconLp.bottomMargin = dpToPxInt(112)
                iconView.layoutParams = iconLp
            } else {
                // Reached for any state other than 2 or 6, including 3, and also for 0 when the
                // sheet is already half-expanded.
                view!!.findViewById<MaterialCardView>(R.id.tooltipSection).setVisible(false)
            }

            // Evaluated separately from the chain above. State 3 first hides the tooltip in the
            // else branch, then gets the same layout as state 2.
            if (it == 3) {
                dashboardController.bottomNavigationView.setVisible(false)
                val frameLayout = view!!.findViewById<FrameLayout>(R.id.bottomFragmentContainer)
                val frameLp = frameLayout.layoutParams as CoordinatorLayout.LayoutParams
                frameLp.bottomMargin = dpToPxInt(0)
                frameLayout.layoutParams = frameLp

                val menuButton = view!!.findViewById<RelativeLayout>(R.id.entryButton)
                val menuLp = menuButton.layoutParams as CoordinatorLayout.LayoutParams
                menuLp.bottomMargin = dpToPxInt(112)
                menuButton.layoutParams = menuLp

                val speedView = view!!.findViewById<RelativeLayout>(R.id.speedViewLayout)
                val speedLp = speedView.layoutParams as CoordinatorLayout.LayoutParams
                speedLp.bottomMargin = dpToPxInt(104)
                speedView.layoutParams = speedLp

                val iconView = view!!.findViewById<ImageView>(R.id.centerButton)
                val iconLp = iconView.layoutParams as CoordinatorLayout.LayoutParams
                iconLp.bottomMargin = dpToPxInt(112)
                iconView.layoutParams = iconLp
            }
        })

        // After applying the visibility flags, a half-expanded sheet gets the raised margins of
        // 308, 318 and 326 dp, the same values the sheet callback uses.
        routeViewModel.visibility.observe(viewLifecycleOwner, {
            view!!.findViewById<RelativeLayout>(R.id.speedViewLayout).setVisible(it.isSpeedView())
            view!!.findViewById<RelativeLayout>(R.id.entryButton).setVisible(it.isReportButton())
            view!!.findViewById<ImageView>(R.id.centerButton).setVisible(it.isCenterIcon())
            if (bottomSheet.state == BottomSheetBehavior.STATE_HALF_EXPANDED) {
                paddingController.setPaddingTop(dpToPxInt(78, requireContext()))
                val menuButton = view!!.findViewById<RelativeLayout>(R.id.entryButton)
                val menuLp = menuButton.layoutParams as CoordinatorLayout.LayoutParams
                menuLp.bottomMargin = dpToPxInt(308)
                menuButton.layoutParams = menuLp

                val speedView = view!!.findViewById<RelativeLayout>(R.id.speedViewLayout)
                val speedLp = speedView.layoutParams as CoordinatorLayout.LayoutParams
                speedLp.bottomMargin = dpToPxInt(318)
                speedView.layoutParams = speedLp

                val iconView = view!!.findViewById<ImageView>(R.id.centerButton)
                val iconLp = iconView.layoutParams as CoordinatorLayout.LayoutParams
                iconLp.bottomMargin = dpToPxInt(326)
                iconView.layoutParams = iconLp
            }
        })

        // Runs only on first creation, so a configuration change neither shows the banner again
        // nor raises the counter.
        if (savedInstanceState == null) {
            setupBanner()
        }
    }

    /**
     * A property initializer, so it exists from construction onwards and is ready when
     * onViewCreated registers it.
     */
    private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {

        private var lastState = BottomSheetBehavior.STATE_HALF_EXPANDED

        override fun onStateChanged(bottomSheetParam: View, newState: Int) {
            lastState = newState
            // Stamped for every transition, including dragging and settling, not only for
            // collapses.
            bottomSheetController.lastCollapseTime = Clock.now()

            // The cast to SearchFragment expects the search fragment added in onViewCreated to be
            // present in its container.
            if (lastState == BottomSheetBehavior.STATE_COLLAPSED || lastState == BottomSheetBehavior.STATE_HALF_EXPANDED) {
                val geocodeFragment = childFragmentManager.findFragmentById(R.id.geocodeFragmentContainer) as SearchFragment
                geocodeFragment.showFakeSearchView()
                paddingController.setPaddingTop(dpToPxInt(78, requireContext()))
                val menuButton = view!!.findViewById<RelativeLayout>(R.id.entryButton)
                val menuLp = menuButton.layoutParams as CoordinatorLayout.LayoutParams
                menuLp.bottomMargin = dpToPxInt(308)
                menuButton.layoutParams = menuLp

                val speedView = view!!.findViewById<RelativeLayout>(R.id.speedViewLayout)
                val speedLp = speedView.layoutParams as CoordinatorLayout.LayoutParams
                speedLp.bottomMargin = dpToPxInt(318)
                speedView.layoutParams = speedLp

                val iconView = view!!.findViewById<ImageView>(R.id.centerButton)
                val iconLp = iconView.layoutParams as CoordinatorLayout.LayoutParams
                iconLp.bottomMargin = dpToPxInt(326)
                iconView.layoutParams = iconLp
            }

            // For STATE_COLLAPSED both blocks run, so the raised margins set above are overwritten
            // at once with 114 or 185, 124 and 132 dp. Only half-expanded keeps the raised values.
            if (newState != BottomSheetBehavior.STATE_COLLAPSED && newState != BottomSheetBehavior.STATE_HIDDEN) {
                // lastState already equals newState at this point. An expanded sheet swaps to the
                // real search view, while the other states show the navigation bar unless the
                // keyboard is up.
                if (lastState == BottomSheetBehavior.STATE_EXPANDED) {
                    (childFragmentManager.findFragmentById(R.id.geocodeFragmentContainer) as SearchFragment).showSearchView()
                } else if (!isKeyboardShownStatic(this@InMobiMapFragment)) {
                    dashboardController.bottomNavigationView.setVisible(true)
                }
            } else {
                if (viewModel.state.value == 6 || mapBlocked) {
                    val menuButton = view!!.findViewById<RelativeLayout>(R.id.entryButton)
                    val menuLp = menuButton.layoutParams as CoordinatorLayout.LayoutParams
                    menuLp.bottomMargin = dpToPxInt(185)
                    menuButton.layoutParams = menuLp
                } else {
                    val menuButton = view!!.findViewById<RelativeLayout>(R.id.entryButton)
                    val menuLp = menuButton.layoutParams as CoordinatorLayout.LayoutParams
                    menuLp.bottomMargin = dpToPxInt(114)
                    menuButton.layoutParams = menuLp
                }

                val speedView = view!!.findViewById<RelativeLayout>(R.id.speedViewLayout)
                val speedLp = speedView.layoutParams as CoordinatorLayout.LayoutParams
                speedLp.bottomMargin = dpToPxInt(124)
                speedView.layoutParams = speedLp

                val iconView = view!!.findViewById<ImageView>(R.id.centerButton)
                val iconLp = iconView.layoutParams as CoordinatorLayout.LayoutParams
                iconLp.bottomMargin = dpToPxInt(132)
                iconView.layoutParams = iconLp
            }
        }

        override fun onSlide(bottomSheetParam: View, slideOffset: Float) {
            AppLogger.logDebug("BottomSheet - slideOffset = $slideOffset")
        }
    }

    /**
     * Trace: with newState expanded, the navigation bar, the entry button and the speed view are
     * all hidden. With any other newState and a state value of 3, the navigation bar stays hidden.
     * Otherwise the bar is shown unless this fragment's own sheet is collapsed. Outside expanded,
     * the entry button returns only for states 3 or 0, and the speed view always returns.
     */
    override fun onBottomSheetStateChanged(
        bottomSheetParam: View,
        newState: Int,
        bottomNavigationView: BottomNavigationView
    ) {
        if (newState != BottomSheetBehavior.STATE_EXPANDED && viewModel.state.value != 3) {
            if (bottomSheet.state != BottomSheetBehavior.STATE_COLLAPSED) {
                bottomNavigationView.setVisible(true)
            }
        } else {
            bottomNavigationView.setVisible(false)
        }

        if (newState == BottomSheetBehavior.STATE_EXPANDED) {
            val menuButton = view!!.findViewById<RelativeLayout>(R.id.entryButton)
            menuButton.setVisible(false)
            val speedView = view!!.findViewById<RelativeLayout>(R.id.speedViewLayout)
            speedView.setVisible(false)
        } else {
            if (viewModel.state.value == 3 || viewModel.state.value == 0) {
                val menuButton = view!!.findViewById<RelativeLayout>(R.id.entryButton)
                menuButton.setVisible(true)
            }
            val speedView = view!!.findViewById<RelativeLayout>(R.id.speedViewLayout)
            speedView.setVisible(true)
        }
    }

    /**
     * State 2 adds the chosen place to a selection through GeocodesSelected. Any other state
     * resets and opens the destination panel with a back button. Both paths then hide the sheet
     * and the speed and center controls.
     */
    override fun onGeocodeChosen(geocode: WaypointsGeocode, integer: Int?) {
        geocodingInProgress = true
        // The chosen place goes to the search history.
        GlobalScope.launch { SortedGeocodeManager.instance.insertAllAsync(arrayOf(geocode)) }
        val geocodeFragment = childFragmentManager.findFragmentById(R.id.geocodeFragmentContainer) as SearchFragment
        // The search UI is unlocked and reset before the sheet is hidden.
        geocodeFragment.setSearchLocked(false)
        geocodeFragment.resetSearchState()
        if (viewModel.state.value == 2) {
            val adapter = geocode.geocodeAdapter
            adapter.setSelected(true)
            EventBus2.post(
                GeocodesSelected(listOf(adapter))
            )
        } else {
            EventBus2.post(
                ResetEvent()
            )
            val fragment = ShowDestinationBottomFragment.newInstance(geocode)
            showBottomFragmentInstance(fragment)
            showTopFragmentInstance(BackButtonFragment())
            val frameLayout = view!!.findViewById<FrameLayout>(R.id.bottomFragmentContainer)
            val frameLp = frameLayout.layoutParams as CoordinatorLayout.LayoutParams
            frameLp.bottomMargin = dpToPxInt(71)
            frameLayout.layoutParams = frameLp
        }
        // The sheet must be made hideable first, because the behavior does not accept STATE_HIDDEN
        // on a non-hideable sheet.
        bottomSheet.isHideable = true
        bottomSheet.state = BottomSheetBehavior.STATE_HIDDEN
        geocodingInProgress = false
        val speedView = view!!.findViewById<RelativeLayout>(R.id.speedViewLayout)
        speedView.setVisible(false)
        val iconView = view!!.findViewById<ImageView>(R.id.centerButton)
        iconView.setVisible(false)
    }

    /**
     * Raising mapBlocked here makes later collapses lift the entry button to 185 dp. The click
     * container is lifted by 71 dp, and the speed and center controls are hidden.
     */
    fun showMapClickArea() {
        mapBlocked = true
        val frameLayout = view!!.findViewById<FrameLayout>(R.id.mapClickContainer)
        val frameLp = frameLayout.layoutParams as CoordinatorLayout.LayoutParams
        frameLp.bottomMargin = dpToPxInt(71)
        frameLayout.layoutParams = frameLp
        val bottomNavigationView = dashboardController.bottomNavigationView
        bottomNavigationView.setVisible(true)
        val speedView = view!!.findViewById<RelativeLayout>(R.id.speedViewLayout)
        speedView.setVisible(false)
        val iconView = view!!.findViewById<ImageView>(R.id.centerButton)
        iconView.setVisible(false)
    }

    /**
     * Undoes showMapClickArea. It also gives the bottom fragment container its 71 dp margin and
     * returns the entry button to 114 dp.
     */
    fun hideMapClickArea() {
        mapBlocked = false
        val frameLayout = view!!.findViewById<FrameLayout>(R.id.bottomFragmentContainer)
        val frameLp = frameLayout.layoutParams as CoordinatorLayout.LayoutParams
        frameLp.bottomMargin = dpToPxInt(71)
        frameLayout.layoutParams = frameLp
        val bottomNavigationView = dashboardController.bottomNavigationView
        bottomNavigationView.setVisible(true)
        val cloudView = view!!.findViewById<FrameLayout>(R.id.mapClickContainer)
        val cloudLp = cloudView.layoutParams as CoordinatorLayout.LayoutParams
        cloudLp.bottomMargin = dpToPxInt(0)
        cloudView.layoutParams = cloudLp
        val menuButton = view!!.findViewById<RelativeLayout>(R.id.entryButton)
        val menuLp = menuButton.layoutParams as CoordinatorLayout.LayoutParams
        menuLp.bottomMargin = dpToPxInt(114)
        menuButton.layoutParams = menuLp
    }

    override fun setSheetVisible(visible: Boolean) {}

    /**
     * Expanding the sheet makes bottomSheetCallback switch to the real search view. Both waypoint
     * entry points below delegate here.
     */
    override fun updateMapLayout() {
        bottomSheet.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun openWaypointEditor() = updateMapLayout()

    override fun openWaypointSearch() = updateMapLayout()

    override fun getMapCallbacks(): MapEventDispatcher = mapState

    override fun getMapStateOwner(): MapEventListener = mapState

    override fun getBottomSheetBehavior2(): BottomSheetBehavior<RelativeLayout> = bottomSheet

    /**
     * Hides the sheet the same way onGeocodeChosen does, but also hides the navigation bar.
     */
    override fun resetBottomSheet() {
        bottomSheet.isHideable = true
        bottomSheet.state = BottomSheetBehavior.STATE_HIDDEN
        geocodingInProgress = false
        val frameLayout = view!!.findViewById<FrameLayout>(R.id.bottomFragmentContainer)
        val frameLp = frameLayout.layoutParams as CoordinatorLayout.LayoutParams
        frameLp.bottomMargin = dpToPxInt(71)
        frameLayout.layoutParams = frameLp
        dashboardController.bottomNavigationView.setVisible(false)
    }

    /**
     * Returns true when the back press is consumed. The branch order matters: while the keyboardShown
     * flag is set, back is left unhandled before the state-6 and expanded-sheet cases are checked.
     */
    fun handleBackPressed(): Boolean {
        // Requires the route visibility LiveData to already hold a value; the !! throws otherwise.
        val routeVisibility = routeViewModel.visibility.value!!
        if (routeVisibility.isTopRightLayers()) {
            EventBus2.post(MapCloseEvent())
            return true
        } else if (keyboardShown) {
            return false
        } else if (viewModel.state.value == 6) {
            mapState.mapController?.setRouteMode(false, null)
            EventBus2.post(QueryReset())
            EventBus2.removeStickyEvent(GeocodeQuery::class.java)
            EventBus2.post(MapCloseEvent())
            return true
        } else if (bottomSheet.state == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheet.state = BottomSheetBehavior.STATE_HALF_EXPANDED
            return true
        }
        // Last resort: a locked search consumes back by reopening its picker. Otherwise back goes
        // unhandled.
        val fragment = childFragmentManager.findFragmentById(R.id.geocodeFragmentContainer) as? SearchFragment
        if (fragment != null && fragment.isSearchLocked()) {
            (childFragmentManager.findFragmentById(R.id.geocodeFragmentContainer) as? SearchFragment)?.reopenPicker()
            return true
        }
        return false
    }

    /**
     * commit() is asynchronous and throws if called after the fragment's state is saved. The same
     * applies to showTopFragmentInstance.
     */
    private fun showBottomFragmentInstance(fragment: Fragment) {
        childFragmentManager.beginTransaction()
            .replace(R.id.bottomFragmentContainer, fragment)
            .commit()
    }

    private fun showTopFragmentInstance(fragment: Fragment) {
        childFragmentManager.beginTransaction()
            .replace(R.id.topFragmentContainer, fragment)
            .commit()
    }

    /**
     * Read by KeyboardLayoutListener to skip keyboard updates while a geocode is being applied.
     */
    fun isGeocoding(): Boolean = geocodingInProgress

    /**
     * These helpers take the fragment as an explicit parameter, and the nested listener and the
     * click lambdas call them instead of touching the fields directly.
     */
    companion object {
        private fun isKeyboardShownStatic(instance: InMobiMapFragment): Boolean = instance.keyboardShown
        private fun showBottomFragment(instance: InMobiMapFragment, fragment: Fragment) {
            instance.showBottomFragmentInstance(fragment)
        }
        private fun showTopFragment(instance: InMobiMapFragment, fragment: Fragment) {
            instance.showTopFragmentInstance(fragment)
        }
        private fun setKeyboardShownStatic(instance: InMobiMapFragment, value: Boolean) {
            instance.keyboardShown = value
        }
        private fun setMapBlockedStatic(instance: InMobiMapFragment, value: Boolean) {
            instance.mapBlocked = value
        }

        /**
         * Hides the banner for this view only. The persisted counter already advanced when the
         * banner was shown.
         */
        private fun onBannerDismissClick(instance: InMobiMapFragment, view: View) {
            instance.view!!.findViewById<RelativeLayout>(R.id.bannerSection)
                .setVisible(false)
        }

        private fun onBannerSettingsClick(instance: InMobiMapFragment, view: View) {
            instance.view!!.findViewById<RelativeLayout>(R.id.bannerSection)
                .setVisible(false)
            instance.startActivity(NewPreferenceActivity.createIntent(instance.requireContext()))
        }

        private fun onNightModeNoop(button: CompoundButton, isChecked: Boolean) {}

        /**
         * isChecked is not used. ThemeManager.applyTheme works from the context alone.
         */
        private fun applyNightMode(instance: InMobiMapFragment, button: CompoundButton, isChecked: Boolean) {
            ThemeManager.applyTheme(instance.requireContext())
        }

        /**
         * The permission activity is started only when createIntentIfDenied returns an intent.
         * Centering is requested in either case.
         */
        private fun onLocationButtonClick(instance: InMobiMapFragment, view: View) {
            val locationIntent = LocationPermissionActivity.createIntentIfDenied(instance.requireContext())
            if (locationIntent != null) {
                instance.startActivity(locationIntent)
            }

            instance.mapState.mapController?.centerMap()
        }

        /**
         * The stored time holds the tooltip back for 30 000 ms in the map layout listener.
         */
        private fun onTooltipDismiss(instance: InMobiMapFragment, view: View) {
            instance.tooltipDismissTime = Clock.now()
            instance.view!!.findViewById<MaterialCardView>(R.id.tooltipSection).setVisible(false)
        }

        /**
         * Expands the dashboard's bottom sheet behavior, not this fragment's own bottomSheet.
         */
        private fun onEntryButtonClick(instance: InMobiMapFragment, view: View) {
            instance.dashboardController.bottomSheetBehavior.state =
                BottomSheetBehavior.STATE_EXPANDED
        }

        /**
         * Returns this fragment's own sheet to half-expanded. The callback then shows the compact
         * search view and raises the controls.
         */
        private fun onLeaveButtonClick(instance: InMobiMapFragment, view: View) {
            instance.bottomSheet.state = BottomSheetBehavior.STATE_HALF_EXPANDED
        }

        private fun onSpeedViewClick(view: View) {
            EventBus2.post(FlagHolder(true))
        }
    }

}
