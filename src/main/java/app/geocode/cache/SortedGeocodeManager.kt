/*
 * Binds the shared manager logic to PoiEntity rows from getFavoriteDao, and returns them largest
 * key first.
 */
package app.geocode.cache

import app.geocode.store.EntityDao
import app.geocode.store.PoiEntity
import pl.lorletix.libraries.geocode.room.GeocodeRoomDatabase
import pl.lorletix.mobi.android.vwfs.services.geocode.WaypointsGeocode

object SortedGeocodeManager : AbstractGeocodeManager<PoiEntity>() {

	class ValueComparator : Comparator<WaypointsGeocode> {

		/**
		 * The arguments are reversed, so larger advertIdentifier values come first: keys 5 and 9
		 * sort as 9, 5. A null side counts as smallest and goes last. swap changes this order by
		 * exchanging two keys.
		 */
		override fun compare(left: WaypointsGeocode?, right: WaypointsGeocode?): Int {
			return compareValues(right?.advertIdentifier, left?.advertIdentifier)
		}
	}

	override fun openDao(database: GeocodeRoomDatabase): EntityDao<PoiEntity> = database.getFavoriteDao()

	override fun toEntity(item: GeocodeRecord): PoiEntity {
		val entity = PoiEntity()
		entity.copyFrom(item = item)
		return entity
	}

	override fun getAll(): List<WaypointsGeocode> = super.getAll().sortedWith(ValueComparator())
}
