/*
 * Keeps an in-memory list of the active route's tracks and writes a snapshot of each started route
 * to a database-backed backup sink. startRoute must run before updateRoutes: it wipes the stored
 * backup, seeds the list with the new route, and stores the serialized route and request with zero
 * distance traveled. updateRoutes then replaces the list while carrying over the previous first
 * entry. cancelTimers drops the bus subscriptions and any pending main-thread callbacks.
 */
package backup

import android.content.Context
import android.os.Handler
import android.os.Looper
import eventbus.EventBus
import app.logging.TaggedLogger
import app.messages.RouteRequest
import app.route2.RouteProgress
import app.route2.TripSummary
import model2.TrackData
import model2.TrackSummary
import routemap.adapter.RouteAdapter
import pl.lorletix.libraries.events.model.ILocation
import pl.lorletix.mobi.android.vwfs.services.navi.service.backup.BackupRouteDatabase

class BackupRouteManager(
        private val context: Context,
        private val backupController: BackupController,
        private val logger: TaggedLogger
) {

    /**
     * The database and its DAO are resolved once, when the manager is constructed.
     */
    private val database = BackupRouteDatabase.getDatabase(context)
    private val backupSink = database.dao

    /**
     * Created on first use and bound to the main thread, so posted callbacks run there.
     */
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    private val routes = mutableListOf<TrackData>()

    private val timeoutMillis = 120000

    private var routeRequest: RouteRequest? = null

    private val timer = EventBus()

    fun cancelTimers() {
        timer.unsubscribeAll()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * A non-empty list replaces the current tracks, and an empty list leaves them unchanged.
     */
    fun updateRoutes(routes: List<TrackData>) {

        if (!routes.isEmpty()) {
            // first() needs a route already in the list, normally put there by startRoute. For
            // example, old [A, B] and new [C, D] give [C, D, A].
            val firstRoute = this.routes.first()
            this.routes.clear()
            this.routes.addAll(routes)
            this.routes.add(firstRoute)
        }
    }

    fun onLocationChanged(location: ILocation?) {

    }

    fun startRoute(route: RouteAdapter, request: RouteRequest) {

        // The old backup is removed before the new route is stored.
        backupSink.clear()


        routes.clear()
        routes.add(route)
        routeRequest = request
        // The route's timestamp serves as the record id, and distance traveled starts at 0.0.
        backupSink.store(BackupRouteData(route.timestamp, route.route.toByteArray(), request.toByteArray2(), 0.0))
        // Assumes the first segment of the first route is a TrackSummary; any other type makes
        // this cast throw.
        logger.log2("first Step Dist: ${(routes[0].segments[0] as TrackSummary).distance}")
    }


    fun onProgress(progress: RouteProgress) {
    }

    fun onTimeout() {

    }

    fun onTick(elapsedMillis: Long) {
    }


    fun onTravelStatistics(travelStatistics: TripSummary) {

    }
}
