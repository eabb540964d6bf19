/*
 * Sets the routes refresh period to 5 minutes, expressed as 300000 milliseconds.
 */
package app.routes

import java.time.Duration

val TIMER_INTERVAL = Duration.ofMinutes(5).toMillis()
