/*
 * Bundles a list of Route objects with a list of IGeocode values.
 */
package app.model2

import app.route2.Route
import pl.lorletix.mobi.android.vwfs.events.IGeocode

class RouteGeocodes(val routes: List<Route>, val geocodes: List<IGeocode>)
