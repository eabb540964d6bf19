/*
 * Message to BackgroundAlertsService; its one action requests an overlay refresh after a
 * configuration change.
 */
package background

import app.task.AnalyticsEvent

class ServiceCommunication(val action: ServiceAction) : AnalyticsEvent {
    enum class ServiceAction {
        CONFIGURATION_CHANGED,
    }
}
