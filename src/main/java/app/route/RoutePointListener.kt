/*
 * Callback that receives the current list of sampled route points.
 */
package app.route

interface RoutePointListener
{
    fun onPointsUpdated(points : List<PointSample>)
}
