package pl.lorletix.yanosik.mobi.android.common.navi.service.debug

import androidx.room.RoomDatabase

/**
 * Debug only route database.
 */
abstract class DebugRouteDatabase : RoomDatabase() {

    /**
     * The empty companion lets extensions be declared on the class name.
     */
    companion object
}
