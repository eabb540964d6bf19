package pl.lorletix.mobi.android.vwfs.services.analytics.push

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.push.analytics.PushQueue

/**
 * Room database queuing push analytics events until they are sent.
 */
abstract class PushAnalyticsDatabase : RoomDatabase() {
    abstract val analyticsDao: PushQueue

    companion object {
        private var INSTANCE: PushAnalyticsDatabase? = null

        @Synchronized
        fun getDatabase(context: Context): PushAnalyticsDatabase =
            INSTANCE ?: Room.databaseBuilder(context.applicationContext, PushAnalyticsDatabase::class.java, "PushAnalyticsDatabase")
                .fallbackToDestructiveMigration().build().also { INSTANCE = it }
    }
}
