package geo.location

import poi2.PoiInfo

/**
 * Developer alerts: while enabled, PoiDownloader adds those of [alerts] within 9 km of the driver
 * to every downloaded POI list.
 */
object FakeAlerts {
    @JvmField
    var enabled = false

    @JvmField
    val alerts: MutableList<PoiInfo> = mutableListOf()
}
