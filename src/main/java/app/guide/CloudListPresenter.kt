/*
 * Turns each batch of route point samples into notes pairing a point, a duration text and a
 * timestamp, then posts them as one cloud set on the event bus. Reset and release do nothing.
 */
package app.guide

import eventbus.EventBus2
import app.model2.CloudSet
import app.model2.PointNote
import app.resources2.MainApplication
import app.resources2.R
import app.route.PointSample
import app.route.RoutePointListener
import duration.formatTimeDelta

class CloudListPresenter : RoutePointListener {

    private val items = ArrayList<PointNote>()

    override fun onPointsUpdated(clouds: List<PointSample>) {
        items.clear()
        clouds.forEach {
            var time = ""
            // Durations under two minutes get a fixed text instead of a formatted time
            if (Math.abs(it.speedValue) < 120)
                time = MainApplication.appContext.getString(R.string.unknown)
            else
                time = it.speedValue.formatTimeDelta()
            items.add(PointNote(point = it.point, text = time, time = it.timestamp))
        }
        // A copy is posted, so clearing items on the next update leaves the list that subscribers
        // received unchanged.
        EventBus2.post(CloudSet(clouds = ArrayList(items)), true)

    }

    fun reset() {

    }

    fun release() {

    }

}
