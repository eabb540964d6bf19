/*
 * Holds a geocode, null at first, and an index of 0; only the class itself can change them.
 */
package app.model2

import pl.lorletix.mobi.android.vwfs.events.IGeocode

class GeocodeSelection {
    var geocode: IGeocode? = null
        private set
    var index: Int = 0
        private set
}
