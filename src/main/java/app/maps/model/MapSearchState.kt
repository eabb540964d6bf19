/*
 * Snapshot of a map search: a count, an enabled flag and geocodes.
 */
package app.maps.model

import pl.lorletix.mobi.android.vwfs.events.IGeocode

class MapSearchState(val count: Int, val enabled: Boolean, val geocodes: List<IGeocode>)
