/*
 * Checks once, when the component is created, whether the server reports an app version and
 * message. onCreate initializes a lazily built downloader and then sends one status request.
 * onSuccess stores the version in preferences and posts an event carrying the message. Custom
 * errors are routed through onNetworkFail. onDestroy uninitializes the same client.
 */
package app.update

import app.auth.ProtobufResponse
import app.prefs2.AppPreferences
import app.prefs2.PrefKey
import app.service.ServiceComponent
import downloader.Downloader
import eventbus.EventBus2
import kotlinx.coroutines.Dispatchers
import network.session.AccessTokenRequest
import network.session.StatusResponse

class VersionUpdater : Downloader.Listener<AccessTokenRequest, StatusResponse>, ServiceComponent {
    private val client : Downloader<AccessTokenRequest, StatusResponse> by lazy {
        Downloader.Builder(this)
                .setDispatcher(Dispatchers.Default)
                .setDelays(5, 15, 30)
                .build()
    }

    /**
     * A server-reported error takes the same path as a network failure.
     */
    override fun onCustomError(request: AccessTokenRequest, response: ProtobufResponse) {
        onNetworkFail(request)
    }

    override fun onNetworkFail(request: AccessTokenRequest) {

    }

    override fun onSuccess(request: AccessTokenRequest, response: StatusResponse) {
        // Both fields must be non-blank. A reply with either one empty stores nothing and posts no
        // event, so the preference keeps any earlier value.
        if (!response.version.isBlank() && !response.message.isBlank()) {
            AppPreferences.putString(PrefKey.APP_UPDATE_AVAILABLE_VERSION_NAME, response.version)
            EventBus2.post(UpdateAvailableEvent(response.message))
        }
    }

    override fun onCreate() {
        client.initialize()
        client.sendRequest(AccessTokenRequest())
    }

    override fun onDestroy() {
        client.uninitialize()
    }

}
