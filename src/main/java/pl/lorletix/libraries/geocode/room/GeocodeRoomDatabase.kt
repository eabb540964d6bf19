package pl.lorletix.libraries.geocode.room

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.geocode.store.FavoriteDao
import app.geocode.store.PoiDao
import app.geocode.store.RouteDao
import app.logging.CrashReporter

abstract class GeocodeRoomDatabase : RoomDatabase() {
    abstract fun getHistoryDao(): RouteDao
    abstract fun getFavoriteDao(): PoiDao
    abstract fun getYourPlacesDao(): FavoriteDao

    companion object {
        /**
         * Null until the first getDatabase call; it is read and written only inside that method's
         * synchronized block.
         */
        private var INSTANCE: GeocodeRoomDatabase? = null
        private val MIGRATION_2_3 = object : Migration(2, 3) { //Migracja do wersji 3
            override fun migrate(database: SupportSQLiteDatabase) {
                // Adds a nullable waypoints TEXT column to tableName unless one exists; SQLite
                // fills every existing row with the default '[]'.
                fun addWaypointsColumn(tableName: String) {
                    val cursor = database.query("PRAGMA table_info($tableName)")
                    cursor.moveToFirst()
                    var isColumnAdded = false
                    do {
                        val columnName = cursor.getString(1)
                        if (columnName == "waypoints") {
                            val exception = IllegalStateException("Migration 2->3 - Waypoints already exists in $tableName")
                            // A column that already exists means the schema is ahead of its
                            // version number. It is reported as a non-fatal exception and the
                            // ALTER is skipped, because adding a duplicate column makes SQLite
                            // throw and abort the migration.
                            CrashReporter.logException(exception)
                            isColumnAdded = true
                            break
                        }
                    } while (cursor.moveToNext())
                    cursor.close()

                    if (!isColumnAdded) {
                        database.execSQL("ALTER TABLE $tableName ADD COLUMN waypoints TEXT DEFAULT '[]'")
                    }
                }

                addWaypointsColumn("HistoryGeocodes")
                addWaypointsColumn("FavoriteGeocodes")
                addWaypointsColumn("YourPlacesGeocodes")
            }
        }

        private val MIGRATION_3_4 = object : Migration(3, 4) { //Migracja do wersji 4
            override fun migrate(database: SupportSQLiteDatabase) {
                // Same check-then-alter pattern as the 2→3 step, here for an INTEGER
                // geocodePoiType column whose existing rows receive -1.
                fun addGeocodePoiTypeColumn(tableName: String) {
                    val cursor = database.query("PRAGMA table_info($tableName)")
                    cursor.moveToFirst()
                    var isColumnAdded = false
                    do {
                        val columnName = cursor.getString(1)
                        if (columnName == "geocodePoiType") {
                            val exception = IllegalStateException("Migration 3->4 - geocodePoiType already exists in $tableName")
                            CrashReporter.logException(exception)
                            isColumnAdded = true
                            break
                        }
                    } while (cursor.moveToNext())
                    cursor.close()

                    if (!isColumnAdded) {
                        database.execSQL("ALTER TABLE $tableName ADD COLUMN geocodePoiType INTEGER DEFAULT -1")
                    }
                }

                addGeocodePoiTypeColumn("HistoryGeocodes")
                addGeocodePoiTypeColumn("FavoriteGeocodes")
                addGeocodePoiTypeColumn("YourPlacesGeocodes")
            }
        }

        private val MIGRATION_4_5 = object : Migration(4, 5) { //Migracja do wersji 5
            override fun migrate(database: SupportSQLiteDatabase) {
                // Same pattern for advertIdentifier. Because the column is NOT NULL, SQLite needs
                // the non-null DEFAULT 0, which it writes into every existing row.
                fun addAdvertIdentifierColumn(tableName: String) {
                    val cursor = database.query("PRAGMA table_info($tableName)")
                    cursor.moveToFirst()
                    var isColumnAdded = false
                    do {
                        val columnName = cursor.getString(1)
                        if (columnName == "advertIdentifier") {
                            val exception = IllegalStateException("Migration 4->5 - advertIdentifier already exists in $tableName")
                            CrashReporter.logException(exception)
                            isColumnAdded = true
                            break
                        }
                    } while (cursor.moveToNext())
                    cursor.close()

                    if (!isColumnAdded) {
                        database.execSQL("ALTER TABLE $tableName ADD COLUMN advertIdentifier INTEGER NOT NULL DEFAULT 0")
                    }
                }

                addAdvertIdentifierColumn("HistoryGeocodes")
                addAdvertIdentifierColumn("FavoriteGeocodes")
                addAdvertIdentifierColumn("YourPlacesGeocodes")
            }
        }

        /**
         * Returns the shared database and builds it on the first call; the lock on the companion
         * makes concurrent first calls create only one instance. The application context keeps the
         * database from holding the caller's Activity. Migrations cover versions 2 to 5. For any
         * other upgrade path, such as from 1, fallbackToDestructiveMigration drops and recreates
         * the tables, and all their rows are lost.
         */
        fun getDatabase(context: Context): GeocodeRoomDatabase = synchronized(this) {
            var instance = INSTANCE
            if (instance == null) {
                instance = Room.databaseBuilder(
                    context.applicationContext,
                    GeocodeRoomDatabase::class.java,
                    "GeocodeRoomDatabase"
                ).addMigrations(MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5).fallbackToDestructiveMigration().build()
                INSTANCE = instance
            }
            return instance
        }
    }
}
