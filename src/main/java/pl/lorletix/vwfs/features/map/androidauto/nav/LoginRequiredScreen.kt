/*
 * Shows a static pane saying that login is needed, and removes itself from the screen stack once a
 * login event arrives. The screen observes its own lifecycle: creation subscribes to login events
 * on a private bus, and destruction drops every subscription, so the handler can fire only while
 * the screen exists.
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
import app.maps.model.LoginEvent
import app.map4.StringIds
import eventbus.EventBus

class LoginRequiredScreen(carContext: CarContext) : Screen(carContext), DefaultLifecycleObserver {
    private val subscriptions = EventBus()

    /**
     * Registering in init means the callbacks below receive this screen's own create and destroy
     * events.
     */
    init { lifecycle.addObserver(this) }

    public final override fun onCreate(owner: LifecycleOwner) {
        subscriptions.subscribe(LoginEvent::class.java, false) { onLoginEvent(it) }
    }

    public final override fun onDestroy(owner: LifecycleOwner) { subscriptions.unsubscribeAll() }

    public final override fun onGetTemplate(): Template {
        return PaneTemplate.Builder(
            Pane.Builder()
                .addRow(
                    Row.Builder()
                        .setTitle(carContext.getString(StringIds.loginRequiredTitle))
                        .addText(carContext.getString(StringIds.loginRequiredMessage))
                        .build()
                )
                .build()
        )
            .setTitle(carContext.getString(StringIds.screenTitle))
            .setHeaderAction(Action.APP_ICON)
            .build()
    }

    /**
     * Popping reveals whatever screen lies underneath; the event's fields are not read.
     */
    private fun onLoginEvent(e: LoginEvent) { screenManager.pop() }
}
