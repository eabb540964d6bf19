/*
 * Keeps the routes item of a bottom navigation bar badged according to RoutesDotEvent messages.
 * initialize subscribes to this controller's own EventBus instance on the main dispatcher. It
 * shows the badge in the badge color when isShow is true and removes it otherwise. uninitialize
 * clears that bus.
 */
package dashboard

import eventbus.EventBus
import app.lifecycle.Lifecycle
import app.resources2.ColorRes
import app.resources2.ResourceIds3
import app.ui.helpers.getContextColor
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class BottomBadgeNavigationController(
    private val bottomNavigationView: BottomNavigationView
) : Lifecycle {

    private val eventBus = EventBus()

    /**
     * Resolved once at construction and reused for every badge shown.
     */
    private val badgeColor = getContextColor(ColorRes.badge)

    override fun initialize() {
        eventBus
            .withDispatcher(Dispatchers.Main)
            .subscribe(RoutesDotEvent::class.java, false) {
                if (it.isShow) {
                    bottomNavigationView.getOrCreateBadge(ResourceIds3.navigationRoutes)
                        .setBackgroundColor(badgeColor)
                } else {
                    bottomNavigationView.removeBadge(ResourceIds3.navigationRoutes)
                }
            }
    }

    override fun uninitialize() {
        eventBus.clear()
    }

    /**
     * Carries only the show flag, exposed read-only through isShow.
     */
    data class RoutesDotEvent(private val show: Boolean) {

        val isShow: Boolean
            get() = show
    }
}
