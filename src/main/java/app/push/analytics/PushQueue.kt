/*
 * Storage contract for queued push analytics records. Callers peek the head and pass it back to
 * remove.
 */
package app.push.analytics

interface PushQueue {
    fun insert(record: PushRecord)

    fun peek(): PushRecord

    fun remove(record: PushRecord)

    fun size(): Int
}
