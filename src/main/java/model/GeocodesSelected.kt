package model

import pl.lorletix.mobi.android.vwfs.events.IGeocode

/**
 * Places chosen on the map while the route is being edited.
 */
class GeocodesSelected(val geocodes: List<IGeocode>)
