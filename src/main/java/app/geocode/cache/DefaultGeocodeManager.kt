/*
 * Binds the shared manager logic to RouteEntity rows from getHistoryDao. Each record becomes a
 * fresh RouteEntity filled through copyFrom, and getAll keeps the DAO's order.
 */
package app.geocode.cache

import app.geocode.store.EntityDao
import app.geocode.store.RouteEntity
import pl.lorletix.libraries.geocode.room.GeocodeRoomDatabase

object DefaultGeocodeManager : AbstractGeocodeManager<RouteEntity>() {

	override fun toEntity(item: GeocodeRecord): RouteEntity {
		val entity = RouteEntity()
		entity.copyFrom(item = item)
		return entity
	}

	override fun openDao(database: GeocodeRoomDatabase): EntityDao<RouteEntity> = database.getHistoryDao()
}
