/*
 * Storage contract for GeocodeRecord subtypes: batch insert, update and delete, reading all
 * records, and counting or deleting records matched by coordinates plus a waypoint list.
 */
package app.geocode.store

import app.geocode.cache.GeocodeRecord
import pl.lorletix.mobi.android.vwfs.services.navi.model.navi.WayPoint
import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates

interface EntityDao<T : GeocodeRecord> {

    fun insertAll(list: List<T>)

    fun updateAll(list: List<T>)

    fun deleteAll(list: List<T>)

    fun getAll(): Array<T>

    fun countByLocation(coordinates: Coordinates, wayPoints: List<WayPoint>): Int

    fun deleteByLocation(coordinates: Coordinates, wayPoints: List<WayPoint>)

}
