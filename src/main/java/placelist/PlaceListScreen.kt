package placelist

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.ItemList
import androidx.car.app.model.ListTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import app.geocode.GeocodeState
import eventbus.EventBus2
import pl.lorletix.mobi.android.vwfs.services.geocode.WaypointsGeocode

/**
 * Lists stored places (history or favourites) on the car screen; choosing one posts it as the
 * destination and returns to the map, as a search result does.
 */
class PlaceListScreen(carContext: CarContext, private val places: List<WaypointsGeocode>) : Screen(carContext) {

    override fun onGetTemplate(): Template {
        val list = ItemList.Builder()
        places.forEach { place ->
            list.addItem(Row.Builder()
                .setTitle(place.geocodeAdapter.getTitle())
                .addText(place.getSubtitle())
                .setOnClickListener { navigateTo(place) }
                .build())
        }
        if (places.isEmpty()) list.setNoItemsMessage("Brak miejsc")
        return ListTemplate.Builder()
            .setSingleList(list.build())
            .setHeaderAction(Action.BACK)
            .build()
    }

    private fun navigateTo(place: WaypointsGeocode) {
        val state = GeocodeState()
        state.geocodes = listOf(place.geocodeAdapter)
        EventBus2.post(state, false)
        screenManager.popTo("MAP")
    }
}
