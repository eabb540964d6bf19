package app.model2

import pl.lorletix.mobi.android.vwfs.services.navi.model.navi.PoiOnRoute

/**
 * The POIs along the current route, posted sticky by RoutePoisController.
 */
class GeocodeEvent(val pois: List<PoiOnRoute>)
