/*
 * Holds a mutable enabled flag and an optional list of geocodes.
 */
package app.geocode

import pl.lorletix.mobi.android.vwfs.events.IGeocode

class GeocodeState {
	var enabled: Boolean = false
	var geocodes: List<IGeocode>? = null
}
