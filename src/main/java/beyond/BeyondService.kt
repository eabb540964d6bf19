/*
 * Keeps the address read from beyondUrl stored in ServerConfigStore while networks come and go.
 * onCreateAsync registers networkCallback for cellular, Wi-Fi, Ethernet, Bluetooth and VPN
 * networks. Each available network is tracked in networks and triggers a fetch over that same
 * network, and the body is stored as the address. A failed fetch posts a retry to handler that
 * repeats every 15 s while the network stays tracked. Losing the last tracked network stores an
 * empty address, and onDestroyAsync unregisters the callback and clears handler.
 */
package beyond

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import app.logger.AppLogger.logDebug
import app.resources2.MainApplication
import app.task.AnalyticsEvent
import com.google.firebase.crashlytics.FirebaseCrashlytics
import koin.KoinComponent
import org.koin.core.component.get
import pl.lorletix.mobi.android.vwfs.services.common.implementation.BaseService
import serverconfig.ServerConfig
import serverconfig.ServerConfigStore
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.URL
import javax.net.ssl.HttpsURLConnection

class BeyondService : BaseService<AnalyticsEvent>(), KoinComponent {
    override fun provideUniqueServiceTag(): String = "BeyondService.TAG"

    /**
     * config comes from Koin when the service is built, and beyondUrl copies its value once at
     * that point.
     */
    private val config: ServerConfig = get()
    private val beyondUrl = config.beyondUrl
    /**
     * A network matches this request if it has any one of the added transports, so every listed
     * kind of network reaches the callback.
     */
    private val networkRequest: NetworkRequest by lazy {
        NetworkRequest.Builder().apply {
            addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
            addTransportType(NetworkCapabilities.TRANSPORT_BLUETOOTH)
            addTransportType(NetworkCapabilities.TRANSPORT_VPN)
        }.build()
    }
    private val connectivityManager: ConnectivityManager by lazy {
        MainApplication.appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }
    /**
     * Holds the networks that are available now, with no duplicates. Retry tasks check it, so a
     * network removed here stops its retries.
     */
    private val networks = mutableListOf<Network>()

    private val networkCallback: ConnectivityManager.NetworkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            // Drops every pending retry for all networks, not only this one; only a failure of the
            // fetch below posts a new one.
            handler.removeCallbacksAndMessages(null)
            if (network !in networks) {
                networks.add(network)
            }
            logDebug("BeyondService onAvailable networks: $networks")
            // The fetch runs in the callback itself and returns "" on failure, and that empty
            // result overwrites any address stored earlier.
            val beyondAddress = fetchRemoteAddress(network)
            ServerConfigStore.setBeyondRemoteAddress(beyondAddress)
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            // Matches by equality, so every entry for the lost network is removed.
            networks.removeAll { it == network }
            logDebug("BeyondService onLost networks: $networks")
            if (networks.isEmpty()) {
                logDebug("BeyondService onLost beyondAddress = empty")
                ServerConfigStore.setBeyondRemoteAddress("")
                // Retries are cancelled only when no network remains; otherwise a retry for the
                // lost network stops itself when it runs.
                handler.removeCallbacksAndMessages(null)
            }
        }
    }

    override fun onCreateAsync() {
        super.onCreateAsync()
        // The callback only starts firing after this call, so networks is empty until then.
        connectivityManager.registerNetworkCallback(networkRequest, networkCallback)
    }

    override fun onDestroyAsync() {
        super.onDestroyAsync()
        connectivityManager.unregisterNetworkCallback(networkCallback)
        handler.removeCallbacksAndMessages(null)
    }

    // Reads the remote address over the given network; on failure a retry is scheduled after 15 s.
    private fun fetchRemoteAddress(network: Network): String {
        var httpURLConnection: HttpsURLConnection? = null
        var result = ""
        try {
            val url = URL(beyondUrl)
            // The connection is opened through the chosen network, so traffic goes over that
            // network even if another one is the default.
            httpURLConnection = network.openConnection(url) as HttpsURLConnection
            // Reading responseCode sends the request, and an IOException from the connection goes
            // to the catch below.
            val resultCode = httpURLConnection.responseCode
            logDebug("BeyondService retrieveRemoteAddress: resultCode=$resultCode")
            if (resultCode == HttpsURLConnection.HTTP_OK) {
                val inputStream = BufferedInputStream(httpURLConnection.inputStream)
                val bufferedReader = BufferedReader(InputStreamReader(inputStream))
                // lineSequence strips line endings, so the lines are joined with nothing between
                // them: a body of "ab" and "cd" gives "abcd".
                bufferedReader.lineSequence().forEach {
                    result += it
                }
                inputStream.close()
            } else {
                // A non-200 response returns "" and schedules a retry, just as an IOException
                // does.
                handler.postDelayed(createRetryTask(network), 15000)
            }
        } catch (e: IOException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            logDebug("BeyondService retrieveRemoteAddress: $e")
            handler.postDelayed(createRetryTask(network), 15000)
        } finally {
            // Runs on both success and failure, so the connection is released on every path
            // through the try.
            httpURLConnection?.disconnect()
        }
        logDebug("BeyondService retrieveRemoteAddress: $result")
        return result
    }

    /**
     * A failing retry posts another, so retries repeat every 15 s until the handler is cleared
     * or the network is lost.
     */
    private fun createRetryTask(network: Network) = Runnable {
        // Stops the retry chain once onLost has removed this network.
        if (network !in networks) return@Runnable
        // The result is stored even when it is "", and a failure here posts the next retry from
        // inside fetchRemoteAddress.
        val beyondAddress = fetchRemoteAddress(network)
        ServerConfigStore.setBeyondRemoteAddress(beyondAddress)
    }
}
