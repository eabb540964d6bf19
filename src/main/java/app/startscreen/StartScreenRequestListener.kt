/*
 * Fetches start screens when the service component is created and opens an activity for each one
 * returned. A Downloader is built lazily with this object as its listener. It carries the
 * SyncRequest and reports back through onSuccess, onCustomError or onNetworkFail. onCreate
 * initializes it before sending, and onDestroy uninitializes it.
 */
package app.startscreen

import android.content.Context
import android.content.Intent
import app.auth.ProtobufResponse
import app.requests.StartScreensRequest
import app.requests.SyncRequest
import app.resources2.MainApplication
import app.service.ServiceComponent
import downloader.Downloader
import kotlinx.coroutines.Dispatchers
import onboarding.StartScreenStatus
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.StartScreen
import pl.lorletix.mobi.android.vwfs.services.start.StartScreenActivity

class StartScreenRequestListener
    : Downloader.Listener<SyncRequest, StartScreensRequest>,
    ServiceComponent {

    // Lazy, so the downloader holding this listener exists only once requestManager is first read
    // in onCreate or onDestroy.
    private val client: Lazy<Downloader<SyncRequest, StartScreensRequest>> =
        lazy {

            Downloader
                .Builder<SyncRequest, StartScreensRequest>(this)
                .setDispatcher(Dispatchers.Default)
                .setDelays(5, 10)
                .build()
        }

    private val requestManager get() = client.value

    // Custom server errors follow the same path as network failures.
    override fun onCustomError(request: SyncRequest, response: ProtobufResponse) {
        onNetworkFail(request)
    }

    override fun onNetworkFail(request: SyncRequest) {
    }

    // Only SHOW_START_SCREEN opens screens: each entry starts its own activity in order, and an
    // empty list starts none.
    override fun onSuccess(request: SyncRequest, response: StartScreensRequest) {
        if (response.status == StartScreenStatus.SHOW_START_SCREEN) {
            for (startScreen: StartScreen in response.startScreens) {
                val context: Context = MainApplication.appContext
                val intent = Intent(context, StartScreenActivity::class.java)
                intent.putExtra("StartScreenActivity.START_SCREEN_EXTRA", startScreen)
                // NEW_TASK is required because the activity is started from the application
                // context rather than from an Activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            }
        }
    }

    override fun onCreate() {
        // initialize has to run before sendRequest on the same downloader.
        requestManager.initialize()
        requestManager.sendRequest(SyncRequest())
    }

    override fun onDestroy() {
        // If onCreate never ran, this first access creates the downloader only to uninitialize it.
        requestManager.uninitialize()
    }

    override fun provideRequiredPermissionsList(): List<String> {
        // Defers to the ServiceComponent default list.
        return super.provideRequiredPermissionsList()
    }
}
