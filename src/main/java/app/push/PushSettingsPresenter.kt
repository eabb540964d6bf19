/*
 * Tells the server whether the push notification channel is enabled when this service component is
 * created. onCreate reads the channel state and logs an analytics event when it is on. It then
 * initializes the downloader and sends one PushSettingsRequest, and onDestroy uninitializes it.
 * Custom server errors are sent down the same path as network failures.
 */
package app.push

import app.analytics.AnalyticsTracker
import app.auth.ProtobufResponse
import app.notification3.NotificationChannelType
import app.resources2.MainApplication
import app.service.ServiceComponent
import downloader.Downloader

class PushSettingsPresenter : Downloader.Listener<PushSettingsRequest, PushSettingsErrorHandler>, ServiceComponent {
    /**
     * Created lazily on first access in onCreate, with this presenter registered as the listener
     * for results.
     */
    val requestProcessor: Downloader<PushSettingsRequest, PushSettingsErrorHandler> by lazy {
        Downloader.Builder<PushSettingsRequest, PushSettingsErrorHandler>(this)
                .setDelays(5, 10, 30, 60, 120)
                .build()
    }

    private fun isNotificationEnabled(): Boolean {
        return NotificationChannelType.PUSH_NOTIFICATION_CHANNEL.isChannelEnabled(MainApplication.getContext())
    }

    override fun onCustomError(request: PushSettingsRequest, errorResponse: ProtobufResponse) {
        onNetworkFail(request)
    }

    override fun onNetworkFail(request: PushSettingsRequest) {
    }

    override fun onSuccess(request: PushSettingsRequest, response: PushSettingsErrorHandler) {
    }

    override fun onCreate() {
        val enabled = isNotificationEnabled()
        if (isNotificationEnabled()) {
            AnalyticsTracker.logEvent(MainApplication.getContext(), "push_enabled")
        }

        requestProcessor.initialize()
        requestProcessor.sendRequest(PushSettingsRequest(enabled = enabled))
    }

    override fun onDestroy() {
        requestProcessor.uninitialize()
    }

    override fun provideRequiredPermissionsList(): List<String> {
        return super.provideRequiredPermissionsList()
    }
}
