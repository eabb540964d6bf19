/*
 * Room database that exposes EtxDao through one lazily built instance per process, created from
 * the application context and named after the class.
 */
package pl.lorletix.mobi.android.vwfs.dashboard.oc.forms.common.vehicledata.database

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.etx.db.EtxDao

abstract class EtxDatabase : RoomDatabase() {

    abstract fun vehicleDataDao(): EtxDao

    companion object {
        /**
         * Created on the first getInstance call and returned as is after that.
         */
        private var instance: EtxDatabase? = null

        /**
         * Synchronized so that two threads cannot both see null and build two databases.
         */
        @Synchronized
        fun getInstance(context: Context): EtxDatabase {
            if (instance == null) {
                instance =
                    Room.databaseBuilder(
                        context.applicationContext,
                        EtxDatabase::class.java,
                        EtxDatabase::class.java.name
                    ).build()
            }
            return instance!!
        }
    }
}
