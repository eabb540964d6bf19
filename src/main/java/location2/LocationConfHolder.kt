/*
 * Plain holder carrying one LocationConf instance.
 */
package location2

import pl.lorletix.mobi.android.vwfs.services.location.provider.newest.LocationConf

class LocationConfHolder(val conf: LocationConf)
