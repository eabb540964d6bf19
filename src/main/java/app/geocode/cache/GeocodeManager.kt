/*
 * Gives a persistence contract whose suspend defaults route through GeocodeManagerDefaults. That
 * object runs the blocking members getAll, exists, insertBlocking and deleteBlocking on
 * Dispatchers.IO. An implementation must supply those four plus replace. The array-based Async
 * methods turn their arguments into lists and call the manager's own insert, replace or delete, so
 * overriding one of those changes the array path too.
 */
package app.geocode.cache

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.lorletix.mobi.android.vwfs.services.geocode.WaypointsGeocode

/**
 * Persistence contract for WaypointsGeocode records; the *Blocking methods, getAll and exists
 * block the calling thread.
 */
interface GeocodeManager {

  object GeocodeManagerDefaults {

    /**
     * Each array helper converts with toList and calls the member, not the blocking variant, so an
     * implementation's override of delete, replace or insert still runs.
     */
    suspend fun deleteAll(manager: GeocodeManager, geocodes: Array<out WaypointsGeocode>) {
      manager.delete(geocodes.toList())
    }

    suspend fun replaceAll(manager: GeocodeManager, geocodes: Array<out WaypointsGeocode>) {
      manager.replace(geocodes.toList())
    }

    suspend fun insertAll(manager: GeocodeManager, geocodes: Array<out WaypointsGeocode>) {
      manager.insert(geocodes.toList())
    }

    /**
     * Moves the blocking member onto Dispatchers.IO and suspends the caller until it returns, so
     * callers on the main thread are not held up.
     */
    suspend fun exists(manager: GeocodeManager, geocode: WaypointsGeocode): Boolean =
      withContext(Dispatchers.IO) {
        manager.exists(geocode)
      }

    suspend fun getAll(manager: GeocodeManager): List<WaypointsGeocode> =
      withContext(Dispatchers.IO) {
        manager.getAll()
      }

    suspend fun delete(manager: GeocodeManager, list: List<WaypointsGeocode>) {
      withContext(Dispatchers.IO) {
        manager.deleteBlocking(list)
      }
    }

    suspend fun insert(manager: GeocodeManager, list: List<WaypointsGeocode>) {
      withContext(Dispatchers.IO) {
        manager.insertBlocking(list)
      }
    }

  }

  fun getAll(): List<WaypointsGeocode>

  suspend fun insert(list: List<WaypointsGeocode>) = GeocodeManagerDefaults.insert(this, list)

  /**
   * Has no default, so every implementation supplies it, and refreshAllAsync depends on it.
   */
  suspend fun replace(list: List<WaypointsGeocode>)

  suspend fun delete(list: List<WaypointsGeocode>) = GeocodeManagerDefaults.delete(this, list)

  suspend fun loadAllAsync(): List<WaypointsGeocode> = GeocodeManagerDefaults.getAll(this)

  suspend fun insertAllAsync(geocodes: Array<out WaypointsGeocode>) = GeocodeManagerDefaults.insertAll(this, geocodes)

  suspend fun refreshAllAsync(geocodes: Array<out WaypointsGeocode>) = GeocodeManagerDefaults.replaceAll(this, geocodes)

  suspend fun deleteAllAsync(geocodes: Array<out WaypointsGeocode>) = GeocodeManagerDefaults.deleteAll(this, geocodes)

  suspend fun containsAsync(geocode: WaypointsGeocode): Boolean = GeocodeManagerDefaults.exists(this, geocode)

  fun insertBlocking(list: List<WaypointsGeocode>)

  fun deleteBlocking(list: List<WaypointsGeocode>)

  fun exists(geocode: WaypointsGeocode): Boolean
}
