/*
 * Provides one shared Room database whose DAO is BackupSink. It is created on the first
 * getDatabase call and reused after that.
 */
package pl.lorletix.mobi.android.vwfs.services.navi.service.backup

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import backup.BackupSink

abstract class BackupRouteDatabase : RoomDatabase() {
    abstract fun getDao(): BackupSink

    companion object {
        @Volatile
        private var instance: BackupRouteDatabase? = null

        fun getDatabase(context: Context): BackupRouteDatabase {
            // The first check skips locking once the database exists. The second check, inside
            // synchronized, stops two racing threads from each building a database.
            return instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(
                    context.applicationContext,
                    BackupRouteDatabase::class.java,
                    "BackupRouteDatabase"
                ).fallbackToDestructiveMigration().build().also {
                    instance = it
                }
            }
        }
    }
}
