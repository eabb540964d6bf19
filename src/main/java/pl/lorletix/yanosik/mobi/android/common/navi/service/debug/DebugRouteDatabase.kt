package pl.lorletix.yanosik.mobi.android.common.navi.service.debug

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * Debug only route database.
 */
abstract class DebugRouteDatabase : RoomDatabase() {
    abstract fun getDao(): DebugRouteDao

    companion object {
        /** Opened by its user and closed by it; the few reads and writes run on the caller's thread. */
        @JvmStatic
        fun open(context: Context): DebugRouteDatabase = Room.databaseBuilder(context.applicationContext,
            DebugRouteDatabase::class.java, "DebugRouteDatabase").allowMainThreadQueries().build()
    }
}
