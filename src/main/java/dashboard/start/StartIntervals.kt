package dashboard.start

import app.time.Interval

/**
 * All values are milliseconds, as passed to customizableTimerJob.
 */
object StartIntervals
{
    // Initial delay and account info polling period
    val zeroInterval =   Interval.of(0).toMillis()
    val oneInterval =    Interval.of(1).toMillis()

    // Profile refresh period
    val fiveInterval =   Interval.of(5).toMillis()
}
