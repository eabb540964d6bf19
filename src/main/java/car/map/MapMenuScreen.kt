/*
 * Presents a car grid of five report items. Tapping one takes the best known location and sends it
 * to PoiNotifierCommand with that item's event code. It then posts a ReloadMapEvent on EventBus2
 * and leaves a CancelNotifyScreen directly above "MAP". Each tap passes through an onXItemClicked
 * handler and then a sendEvent method that fixes the code. If no location is known, only a short
 * toast appears and nothing is sent, posted or pushed.
 */
package car.map

import androidx.car.app.CarContext
import androidx.car.app.CarToast
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.CarIcon
import androidx.car.app.model.GridItem
import androidx.car.app.model.GridTemplate
import androidx.car.app.model.ItemList
import androidx.car.app.model.Template
import androidx.core.graphics.drawable.IconCompat
import app.map4.DrawableIds2
import app.map4.StringIds
import app.poi6.PoiNotifierCommand
import app.tracking.GpsPosition
import eventbus.EventBus2
import location3.LastLocationProvider
import pl.lorletix.libraries.events.model.ILocation

class MapMenuScreen(carContext: CarContext) : Screen(carContext) {
    private fun pushCancelNotify() {
        // Popping to "MAP" first removes this menu, so the pushed CancelNotifyScreen sits right
        // above the map and its own pop to "MAP" leads straight back there.
        screenManager.popTo("MAP")
        screenManager.push(CancelNotifyScreen(carContext))
    }
    private fun onFirstItemClicked(screen: MapMenuScreen) {
        screen.sendEventA()
    }
    private fun onSecondItemClicked(screen: MapMenuScreen) {
        screen.sendEventD()
    }
    private fun onThirdItemClicked(screen: MapMenuScreen) {
        screen.sendEventE()
    }
    /**
     * Item order and sendEvent letters differ: the second item uses D, the third E, the fourth B
     * and the fifth C.
     */
    private fun onFourthItemClicked(screen: MapMenuScreen) {
        screen.sendEventB()
    }
    private fun onFifthItemClicked(screen: MapMenuScreen) {
        screen.sendEventC()
    }
    /**
     * Each sendEvent method differs only in its constant, which reaches notifyPoiCommand
     * unchanged.
     */
    private fun sendEventA() {
        sendLocationEvent(262145L)
    }
    private fun sendEventB() {
        sendLocationEvent(1048577L)
    }
    private fun sendEventC() {
        sendLocationEvent(524289L)
    }
    private fun sendEventD() {
        sendLocationEvent(131073L)
    }
    private fun sendEventE() {
        sendLocationEvent(65540L)
    }
    // Reports the event at the current location; shows a toast when no location is known
    fun sendLocationEvent(eventCode: Long) {
        val location: ILocation? = LastLocationProvider.instance.getBestLocation()
        if (location == null) {
            CarToast.makeText(carContext, StringIds.no_location, CarToast.LENGTH_SHORT).show()
            return
        }
        // The command goes out before the map reload is posted, and the screen switch happens
        // last, after both.
        PoiNotifierCommand.notifyPoiCommand(GpsPosition(location), eventCode)
        EventBus2.post(ReloadMapEvent())
        pushCancelNotify()
    }
    /**
     * Builds a fresh grid on each host request; each item binds a large resource icon, a title
     * from StringIds and its own click listener.
     */
    override fun onGetTemplate(): Template {
        val templateBuilder = GridTemplate.Builder()
        val itemListBuilder = ItemList.Builder()
        itemListBuilder.addItem(GridItem.Builder()
                .setImage(CarIcon.Builder(IconCompat.createWithResource(carContext, DrawableIds2.ic_report_first))
                .build(), GridItem.IMAGE_TYPE_LARGE)
                .setTitle(carContext.getText(StringIds.report_first))
                .setOnClickListener { onFirstItemClicked(this) }
                .build())
        itemListBuilder.addItem(GridItem.Builder()
                .setImage(CarIcon.Builder(IconCompat.createWithResource(carContext, DrawableIds2.ic_report_second))
                .build(), GridItem.IMAGE_TYPE_LARGE)
                .setTitle(carContext.getText(StringIds.report_second))
                .setOnClickListener { onSecondItemClicked(this) }
                .build())
        itemListBuilder.addItem(GridItem.Builder()
                .setImage(CarIcon.Builder(IconCompat.createWithResource(carContext, DrawableIds2.ic_report_third))
                .build(), GridItem.IMAGE_TYPE_LARGE)
                .setTitle(carContext.getText(StringIds.report_third))
                .setOnClickListener { onThirdItemClicked(this) }
                .build())
        itemListBuilder.addItem(GridItem.Builder()
                .setImage(CarIcon.Builder(IconCompat.createWithResource(carContext, DrawableIds2.ic_report_fourth))
                .build(), GridItem.IMAGE_TYPE_LARGE)
                .setTitle(carContext.getText(StringIds.report_fourth))
                .setOnClickListener { onFourthItemClicked(this) }
                .build())
        itemListBuilder.addItem(GridItem.Builder()
                .setImage(CarIcon.Builder(IconCompat.createWithResource(carContext, DrawableIds2.ic_report_fifth))
                .build(), GridItem.IMAGE_TYPE_LARGE)
                .setTitle(carContext.getText(StringIds.report_fifth))
                .setOnClickListener { onFifthItemClicked(this) }
                .build())
        // The title is a hard-coded literal, unlike the item titles, which come from StringIds.
        return templateBuilder
                .setHeaderAction(Action.BACK)
                .setTitle("Zg\u0142o\u015b")
                .setSingleList(itemListBuilder.build())
                .build()
    }
}
