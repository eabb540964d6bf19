package pl.lorletix.yanosik.mobi.android.common.navi.service.debug

interface DebugRouteDao {
    fun insert(route: ByteArray)

    /** The route stored last, or null when none is stored. */
    fun getLast(): DebugRouteData?
}
