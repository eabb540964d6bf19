package dashboard.start

import java.time.Duration as Interval

/**
 * All values are milliseconds, as passed to customizableTimerJob.
 */
object StartIntervals
{
    // Initial delay and account info polling period
    val zeroInterval =   Interval.ofMinutes(0).toMillis()
    val oneInterval =    Interval.ofMinutes(1).toMillis()

    // Profile refresh period
    val fiveInterval =   Interval.ofMinutes(5).toMillis()
}
