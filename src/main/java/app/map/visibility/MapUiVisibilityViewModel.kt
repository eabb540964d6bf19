/*
 * Derives which map overlays to show from a set of boolean flags and publishes the result as one
 * immutable Visibility snapshot through a live value. The flags change through two EventBus
 * subscriptions, for POI batches and settings, and through the public setters. Each change calls
 * publishVisibility, which recomputes every overlay flag from the current field values. onCleared
 * clears the bus that carries both subscriptions.
 */
package app.map.visibility

import androidx.lifecycle.ViewModel
import app.maps.model.Setting
import app.poi2.PoiBatch
import app.ui.helpers.ValueLiveData
import eventbus.EventBus

class MapUiVisibilityViewModel : ViewModel() {

    /**
     * Immutable snapshot of thirteen overlay flags; only centerIcon, reportButton, speedView and
     * topRightLayers have getters, and the rest appear only in toString.
     */
    class Visibility(
        private val topSosView: Boolean,
        private val topLeftUI: Boolean,
        private val topRightUI: Boolean,
        private val topRightLayers: Boolean,
        private val informView: Boolean,
        private val bottomNaviCloud: Boolean,
        private val reportButton: Boolean,
        private val centerIcon: Boolean,
        private val mapSource: Boolean,
        private val compassIcon: Boolean,
        private val speedView: Boolean,
        private val topGuide: Boolean,
        private val centerNaviIcon: Boolean
    ) {
        override fun toString(): String
            = "Visibility(topSosView=$topSosView, topLeftUI=$topLeftUI, topRightUI=$topRightUI, " +
                    "topRightLayers=$topRightLayers, informView=$informView, bottomNaviCloud=$bottomNaviCloud, " +
                    "reportButton=$reportButton, centerIcon=$centerIcon, mapSource=$mapSource, compassIcon=$compassIcon, speedView=$speedView, " +
                    "topGuide=$topGuide, centerNaviIcon=$centerNaviIcon)"

        fun isCenterIcon(): Boolean
        {
            return centerIcon
        }

        fun isReportButton(): Boolean
        {
            return reportButton
        }

        fun isSpeedView(): Boolean
        {
            return speedView
        }

        fun isTopRightLayers(): Boolean
        {
            return topRightLayers
        }
    }

    /**
     * Set from PoiBatch events and true when the batch has a first item; it hides the SOS view and
     * the top left and top right UI.
     */
    private var hasInformStatus: Boolean = false
    private var navigating: Boolean = false
    private var modalActive: Boolean = false
    private var mapSourceHidden: Boolean = false
    private var bottomNaviHidden: Boolean = false
    private var topGuideHidden: Boolean = false
    private var informHidden: Boolean = false
    /**
     * Starting value before any event or setter runs; with default fields, the first recomputed
     * snapshot turns bottomNaviCloud off (not navigating) and speedView on.
     */
    private val visibilityState: ValueLiveData<Visibility> =
        ValueLiveData(
            Visibility(
                topSosView = true,
                topLeftUI = true,
                topRightUI = true,
                topRightLayers = false,
                informView = true,
                bottomNaviCloud = true,
                reportButton = true,
                centerIcon = true,
                mapSource = true,
                compassIcon = true,
                speedView = false,
                topGuide = true,
                centerNaviIcon = false)
        )
    private var mapVisible: Boolean = true
    private var compassEnabled: Boolean = true

    private val eventFlow = EventBus()
        .subscribe(PoiBatch::class.java, false, { batch ->
            hasInformStatus = (batch.items.firstOrNull() != null)
            publishVisibility()
        })
        .subscribe(Setting::class.java, false, { setting ->
            val priority = setting.priority
            // Only these five priority values count as modal, and any other priority clears the
            // flag. Example: priority 2 shows topRightLayers and hides the SOS view, top left UI,
            // inform view, navigation cloud, center icon and speed view.
            modalActive = listOf(5, 2, 1, 6, 7).contains(priority)
            publishVisibility()
        })

    val visibility: ValueLiveData<Visibility>
        get() = visibilityState

    /**
     * Builds a new snapshot on every call, even when nothing changed, so the result depends only
     * on the current fields and not on the order of earlier events.
     */
    private fun publishVisibility() {
        val inform = hasInformStatus
        val modal = modalActive
        val navi = navigating
        val guideHidden = topGuideHidden
        val informOff = informHidden

        visibilityState.value = Visibility(
            //TOP SOS VIEW
            topSosView =
                !inform && !modal && !mapSourceHidden && !bottomNaviHidden && !guideHidden,
            //TOP LEFT UI
            topLeftUI =
                !inform && !modal && !mapSourceHidden && !bottomNaviHidden && !guideHidden,
            //TOP RIGHT UI
            topRightUI =
                !inform && !mapSourceHidden && !guideHidden,
            //TOP RIGHT MENU LAYERS
            topRightLayers =
                modal,
            //INFORM VIEW
            informView =
                !modal && !guideHidden,
            //BOTTOM NAVI CLOUD
            bottomNaviCloud =
                navi && !modal && !mapSourceHidden,
            //REPORT BUTTON
            reportButton =
                !guideHidden,
            //CENTER ICON
            centerIcon =
                !navi && !modal && compassEnabled && !informOff && !guideHidden,
            //CENTER NAVI ICON
            centerNaviIcon =
                !compassEnabled && !mapVisible,
            //MAP SOURCE
            mapSource =
                !guideHidden,
            //COMPASS ICON
            compassIcon =
                !guideHidden,
            //TOP GUIDE
            topGuide =
                !guideHidden,
            //SPEED VIEW: while driving, with or without navigation
            speedView =
                !modal && !informOff && !guideHidden
        )
    }

    /**
     * Turning navigation on also clears mapSourceHidden, so the navigation cloud appears unless a
     * modal setting is active. Turning it off hides the cloud and leaves mapSourceHidden
     * unchanged.
     */
    fun setNavigating(navigating: Boolean) {
        this.navigating = navigating
        if (navigating) {
            mapSourceHidden = false
        }
        publishVisibility()
    }

    fun showMapSource() {
        mapVisible = true
        publishVisibility()
    }

    /**
     * mapVisible feeds only centerNaviIcon, which is shown when the map is hidden and
     * compassEnabled is false.
     */
    fun setMapVisible(mapVisible: Boolean) {
        this.mapVisible = mapVisible
        publishVisibility()
    }

    override fun onCleared() {
        super.onCleared()
        eventFlow.clear()
    }
}
