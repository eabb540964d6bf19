/*
 * Lifecycle hooks that AnalyticsService calls on each tracker when it is created and destroyed.
 */
package analytics

interface AnalyticsTracker {

    fun onCreate()

    fun onDestroy()
}
