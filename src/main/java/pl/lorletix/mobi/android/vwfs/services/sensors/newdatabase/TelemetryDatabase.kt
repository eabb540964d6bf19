/*
 * Provides one lazily built Room database exposing TelemetryDataQueue; get builds it on the first
 * call under the companion lock and returns that instance afterwards.
 */
package pl.lorletix.mobi.android.vwfs.services.sensors.newdatabase

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.telemetry.TelemetryDataQueue

abstract class TelemetryDatabase : RoomDatabase() {
    abstract fun getTelemetryDao(): TelemetryDataQueue

    companion object {
        private var instance: TelemetryDatabase? = null

        @Synchronized
        fun get(context: Context): TelemetryDatabase {
            if (instance == null) {
                // With no migrations or fallback registered, Room rejects a schema version change
                // rather than rebuilding the tables.
                instance = Room.databaseBuilder(
                    context.applicationContext,
                    TelemetryDatabase::class.java,
                    TelemetryDatabase::class.java.simpleName
                ).build()
            }
            return instance!!
        }
    }
}
