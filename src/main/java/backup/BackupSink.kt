/*
 * Declares the two operations of a route backup store: storing a record and clearing.
 */
package backup

interface BackupSink {

    fun store(data: BackupRouteData)

    fun clear()

}
