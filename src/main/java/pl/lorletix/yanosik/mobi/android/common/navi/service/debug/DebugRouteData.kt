package pl.lorletix.yanosik.mobi.android.common.navi.service.debug

/**
 * One stored debug route: the track as the simulator reads it (a JSON array of positions).
 */
class DebugRouteData(val id: Long, val data: ByteArray)
