/*
 * Provides one lazily built Room database for telemetry backups, with one store for backed-up rows
 * and one for rows not yet synchronized. get builds it once under the companion lock, registering
 * the version 1 to 2 migration, and then reuses it.
 */
package pl.lorletix.mobi.android.vwfs.services.sensors.newdatabase

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.telemetry.TelemetryBackupStore
import app.telemetry.TelemetryBackupNotSynchroStore

abstract class TelemetryBackupDatabase : RoomDatabase() {
    abstract fun getBackupDao(): TelemetryBackupStore
    abstract fun getNotSynchroDao(): TelemetryBackupNotSynchroStore

    /**
     * Moving from version 1 to 2 adds usageDetected to both backup tables; the default '[]' fills
     * existing rows so the NOT NULL rule holds without rewriting them.
     */
    class BackupUsageDetectedMigration : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE TelemetryBackupData ADD COLUMN usageDetected TEXT NOT NULL DEFAULT '[]'")
            database.execSQL("ALTER TABLE TelemetryBackupNotSynchroData ADD COLUMN usageDetected TEXT NOT NULL DEFAULT '[]'")
        }
    }

    companion object {
        private var instance: TelemetryBackupDatabase? = null
        private val usageDetectedMigration = BackupUsageDetectedMigration()

        @Synchronized
        fun get(context: Context): TelemetryBackupDatabase {
            if (instance == null) {
                instance = Room.databaseBuilder(
                    context.applicationContext,
                    TelemetryBackupDatabase::class.java,
                    TelemetryBackupDatabase::class.java.simpleName
                )
                    .addMigrations(usageDetectedMigration)
                    .fallbackToDestructiveMigration().build()
            }
            return instance!!
        }
    }
}
