package app.geocode.cache

import pl.lorletix.libraries.geocode.room.GeocodeRoomDatabase
import pl.lorletix.mobi.android.vwfs.services.geocode.GeocodeAdapter
import app.geocode.store.EntityDao
import app.geocode.store.FavoriteEntity
import app.geocode3.toWaypointsGeocode

object YourPlacesGeocodeManager : AbstractGeocodeManager<FavoriteEntity>() {

  override fun openDao(database: GeocodeRoomDatabase): EntityDao<FavoriteEntity> {
    return database.getYourPlacesDao()
  }

  override fun toEntity(item: GeocodeRecord): FavoriteEntity {
    return FavoriteEntity().also {
      it.copyFrom(item)
    }
  }

  /**
   * currentAdapter must be non-null, otherwise this throws after the matching rows were already
   * deleted.
   */
  suspend fun setPlace(cityName: String, currentAdapter: GeocodeAdapter?) {
    val rows = loadAllAsync().filter { geocodeRecord ->
      geocodeRecord.cityName == cityName
    }
    delete(rows)
    currentAdapter!!.setAddress(cityName)
    // The geocode is built after the address is set, so the stored entry carries cityName.
    val geocode = currentAdapter.toWaypointsGeocode()
    insertAllAsync(arrayOf(geocode))
  }
}
