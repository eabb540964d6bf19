package time

/**
 * The end of a time sync pass; [time] tells whether Clock now holds a server offset.
 */
class TimeSyncEvent(val time: Boolean)
