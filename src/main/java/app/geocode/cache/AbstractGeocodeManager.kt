package app.geocode.cache

import app.geocode.store.EntityDao
import app.resources2.MainApplication
import app.ui.helpers.stripPolishDiacritics
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.lorletix.libraries.geocode.room.GeocodeRoomDatabase
import pl.lorletix.mobi.android.vwfs.services.geocode.WaypointsGeocode
import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates
import time.Clock

abstract class AbstractGeocodeManager<T: GeocodeRecord> : GeocodeManager {

	/**
	 * The database opens on the first dao access, not when the manager object is created.
	 */
	private val daoLazy = lazy { openDao(GeocodeRoomDatabase.getDatabase(MainApplication.getContext())) }

	protected val dao: EntityDao<T> get() = daoLazy.value

	val instance: AbstractGeocodeManager<T> get() = this

	/**
	 * Rows are found by location, as exists and insertBlocking find them, so a place found anew
	 * (recordTimestamp not yet known) is removed as well.
	 */
	override suspend fun delete(items: List<WaypointsGeocode>) = withContext(Dispatchers.IO) {
		items.forEach { record -> removeItem(record) }
	}

	/**
	 * Rows are matched by primary key and overwritten in place.
	 */
	override suspend fun replace(list: List<WaypointsGeocode>) = withContext(Dispatchers.IO) {
		dao.updateAll(list.map { record -> toEntity(toRecord(record))})
	}

	override fun deleteBlocking(items: List<WaypointsGeocode>) = items.forEach { record -> removeItem(record) }

	/**
	 * Each stored entry gets a fresh key (nextKey) in advertIdentifier and in recordTimestamp, the
	 * tables' key, so each place keeps its own row. Entries already present are
	 * deleted and reinserted, so a repeat insert refreshes them rather than duplicating them.
	 */
	override fun insertBlocking(items: List<WaypointsGeocode>) {
		val notExists = items.filterNot { geocode -> exists(geocode) }
		val exists = items.filter { geocode -> exists(geocode) }
		notExists.forEach { geocode -> geocode.advertIdentifier = nextKey(); geocode.recordTimestamp = geocode.advertIdentifier }
		dao.insertAll(notExists.map { record -> toEntity(toRecord(record))})
		exists.forEach { geocode -> removeItem(geocode) }
		exists.forEach { geocode -> geocode.advertIdentifier = nextKey(); geocode.recordTimestamp = geocode.advertIdentifier }
		dao.insertAll(exists.map { record -> toEntity(toRecord(record))})
	}

	protected abstract fun openDao(database: GeocodeRoomDatabase): EntityDao<T>

	protected abstract fun toEntity(item: GeocodeRecord) : T

	/**
	 * Requires a non-null location, and a null one throws. Matching uses both coordinates and
	 * waypoints.
	 */
	override fun exists(item: WaypointsGeocode): Boolean {
		return dao.countByLocation(coordinates = Coordinates(item.location!!.latitude, item.location!!.longitude), wayPoints = item.wayPoints) > 0
	}

	override fun getAll(): List<WaypointsGeocode> = dao.getAll().map { record -> record.toWaypointsGeocode() }

	fun removeItem(item: WaypointsGeocode) {
		dao.deleteByLocation(coordinates = Coordinates(item.location!!.latitude, item.location!!.longitude), wayPoints = item.wayPoints)
	}

	/**
	 * Case- and diacritic-insensitive substring match over all stored entries. An empty term
	 * matches every entry.
	 */
	fun findByName(name: String): List<WaypointsGeocode> {
		val processedTerm = name.stripPolishDiacritics().lowercase(Locale.getDefault())
		return getAll().filter { geocode -> listOf(geocode.name, geocode.placeName, geocode.cityName, geocode.districtName).any { it.stripPolishDiacritics().lowercase(Locale.getDefault()).contains(processedTerm) } }
	}

	suspend fun swap(pair: Pair<WaypointsGeocode, WaypointsGeocode>) {
		val prevIdentifier = pair.first.advertIdentifier
		val newIdentifier = pair.second.advertIdentifier
		pair.first.advertIdentifier = newIdentifier
		pair.second.advertIdentifier = prevIdentifier
		withContext(Dispatchers.IO) {
			dao.updateAll(pair.toList().map { record -> toEntity(toRecord(record))})
		}
	}

	private companion object {
		var lastKey = 0L

		/**
		 * Clock.now(), or one more than the last key when the clock has not moved on since, so
		 * places stored within the same millisecond still get keys of their own.
		 */
		@Synchronized
		fun nextKey(): Long {
			lastKey = maxOf(Clock.now(), lastKey + 1)
			return lastKey
		}
	}
}
