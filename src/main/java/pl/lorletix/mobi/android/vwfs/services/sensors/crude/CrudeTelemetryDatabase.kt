/*
 * Provides one lazily built Room database exposing CrudeTelemetryStore; get builds it on the first
 * call under the companion lock and returns that cached instance afterwards.
 */
package pl.lorletix.mobi.android.vwfs.services.sensors.crude

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.telemetry3.CrudeTelemetryStore

abstract class CrudeTelemetryDatabase : RoomDatabase() {
    abstract fun getCrudeDao(): CrudeTelemetryStore

    companion object {
        private var instance: CrudeTelemetryDatabase? = null

        @Synchronized
        fun get(context: Context): CrudeTelemetryDatabase {
            if (instance == null) {
                // The application context keeps the cached instance from holding an Activity; the
                // database file takes the class's simple name.
                instance = Room.databaseBuilder(
                    context.applicationContext,
                    CrudeTelemetryDatabase::class.java,
                    CrudeTelemetryDatabase::class.java.simpleName
                ).build()
            }
            return instance!!
        }
    }
}
