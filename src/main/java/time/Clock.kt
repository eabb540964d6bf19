package time

import java.util.Calendar

/**
 * The device clock corrected by the offset to the time servers that SntpService measures; the
 * offset is 0 until a sync succeeds.
 */
object Clock {
    @JvmField
    @Volatile
    var offsetMillis = 0L

    @JvmField
    @Volatile
    var synced = false

    val offset: Long
        get() = offsetMillis

    val isSynchronized: Boolean
        get() = synced

    @JvmStatic
    fun now(): Long = System.currentTimeMillis() + offsetMillis

    @JvmStatic
    fun currentTimeMillis() = now()

    @JvmStatic
    fun currentMillis() = now()

    @JvmStatic
    fun currentTime() = now()

    @JvmStatic
    fun trueTime() = now()

    @JvmStatic
    fun getCalendar(): Calendar = Calendar.getInstance().apply { timeInMillis = now() }
}
