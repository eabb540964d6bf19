package dashboard.start

import java.time.Duration

/**
 * All values are milliseconds, as passed to customizableTimerJob.
 */
object StartIntervals
{
    // Initial delay and account info polling period
    val zeroInterval =   Duration.ofMinutes(0).toMillis()
    val oneInterval =    Duration.ofMinutes(1).toMillis()

    // Profile refresh period
    val fiveInterval =   Duration.ofMinutes(5).toMillis()
}
