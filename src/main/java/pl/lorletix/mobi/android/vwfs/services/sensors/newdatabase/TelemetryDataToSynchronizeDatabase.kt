/*
 * Provides one lazily built Room database holding the queue of telemetry that awaits
 * synchronization; get builds it once under the companion lock, registering the version 1 to 2
 * migration, and returns the cached instance afterwards.
 */
package pl.lorletix.mobi.android.vwfs.services.sensors.newdatabase

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.telemetry.TelemetryDataToSynchronizeQueue

abstract class TelemetryDataToSynchronizeDatabase : RoomDatabase() {
    abstract fun getSynchronizeDao(): TelemetryDataToSynchronizeQueue

    class SynchronizeUsageDetectedMigration : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Existing queued rows receive '[]' as usageDetected, which lets the new column be NOT
            // NULL.
            database.execSQL("ALTER TABLE TelemetryDataToSynchronize ADD COLUMN usageDetected TEXT NOT NULL DEFAULT '[]' ")
        }
    }

    companion object {
        private var instance: TelemetryDataToSynchronizeDatabase? = null
        private val usageDetectedMigration = SynchronizeUsageDetectedMigration()

        @Synchronized
        fun get(context: Context): TelemetryDataToSynchronizeDatabase {
            if (instance == null) {
                instance = Room.databaseBuilder(
                    context.applicationContext,
                    TelemetryDataToSynchronizeDatabase::class.java,
                    TelemetryDataToSynchronizeDatabase::class.java.simpleName
                ).addMigrations(usageDetectedMigration).fallbackToDestructiveMigration().build()
            }
            return instance!!
        }
    }
}
