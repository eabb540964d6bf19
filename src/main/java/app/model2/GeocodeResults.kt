package app.model2

import pl.lorletix.mobi.android.vwfs.events.IGeocode

/**
 * Places found for a point the user pressed on the map.
 */
class GeocodeResults(val geocodes: List<IGeocode>)
