/*
 * Display operations the route detail screen offers its presenter: hosting the map fragment and
 * showing each statistic, with id parameters as string resources.
 */
package app.track.route

import androidx.fragment.app.Fragment
import pl.lorletix.mobi.android.vwfs.activities.ActivityView

interface RouteDetailView : ActivityView {
    fun showRouteDetail(fragment: Fragment)
    fun setStyle(style: Int)
    fun setHarshBrakingPercent(id: Int, value: Int)
    fun setHarshAccPercent(id: Int, value: Int)
    fun setDrivingTime(drivingTime: Long)
    fun setDistance(distance: Int)
    fun setStartTime(startTime: Long)
}
