package time

/**
 * The end of a time sync pass; [synced] tells whether Clock now holds a server offset.
 */
class TimeSyncEvent(val synced: Boolean)
