package app.routes

import java.time.Duration as Interval

/**
 * 5 minutes in milliseconds, 300000.
 */
val TIMER_INTERVAL = Interval.ofMinutes(5).toMillis()
