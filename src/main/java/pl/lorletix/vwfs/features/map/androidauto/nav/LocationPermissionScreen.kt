/*
 * Car screen that shows one pane asking for location permission. The pane has a title, a row with
 * a title and text, and the app icon as its header action. The screen registers itself as an
 * observer of its own lifecycle.
 */
package pl.lorletix.vwfs.features.map.androidauto.nav

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.Pane
import androidx.car.app.model.PaneTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.map4.StringIds

class LocationPermissionScreen(carContext: CarContext) : Screen(carContext), DefaultLifecycleObserver {

    init {
        lifecycle.addObserver(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    /**
     * The template is rebuilt on every call, with all strings read again through the car context.
     */
    override fun onGetTemplate(): Template {
        return PaneTemplate.Builder(Pane.Builder().addRow(
                Row.Builder().setTitle(carContext.getString(
                        StringIds.locationPermissionRowTitle))
                        .addText(carContext.getString(StringIds.locationPermissionRowText))
                        .build())
                .build())
                .setTitle(carContext.getString(StringIds.locationPermissionTitle))
                .setHeaderAction(Action.APP_ICON)
                .build()
    }
}
