package sm

import pl.lorletix.mobi.android.vwfs.events.IGeocode

/**
 * A place to add to the route; it goes in before the destination.
 */
class GeocodeEvent(val geocode: IGeocode)
