/*
 * Keeps a shared clock offset synchronised over SNTP by trying a fixed list of hosts in order
 * until one answers, then posting a TimeSyncEvent with the outcome. A single iterator over the
 * hosts is the cursor shared by restartSync, trySyncNextHost and handleSyncResult, and restartSync
 * resets both it and the Clock state. A host whose name cannot be resolved is retried with delays,
 * while a failed offset query is retried immediately. A date or time change broadcast restarts the
 * whole sequence.
 */
package time

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import app.task.AnalyticsEvent
import com.google.firebase.crashlytics.FirebaseCrashlytics
import eventbus.post
import java.net.UnknownHostException
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import pl.lorletix.mobi.android.vwfs.services.common.implementation.BaseService
import sntp.SntpClient

internal class SntpService(private val context: Context) :
    BaseService<AnalyticsEvent?>() {
    /**
     * Filled in onCreateAsync and tried in insertion order; empty until then.
     */
    private val hosts = ArrayList<String>()
    /**
     * Cursor shared by all sync methods; restartSync replaces it with a fresh iterator, so every
     * restart begins at the first host.
     */
    private var iterator: MutableIterator<String> = hosts.iterator()
    /**
     * Debounces date and time changes: each broadcast cancels every pending handler callback,
     * including scheduled host retries, and restarts the sync 500 ms after the last broadcast.
     */
    private val timeChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            logger.log2("SntpServiceSntpService - timeChanged " + intent.action)
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed({
                logger.log2("SntpServiceSntpService - timeChanged synchronize")
                restartSync()
            }, 500)
        }
    }

    /**
     * Logs the synced time, the offset and the device time; an offset beyond three hours in either
     * direction is recorded as a non-fatal SystemTimeWrongException.
     */
    private fun logSyncResult() {
        logger.logLong("SntpService SntpTime", Clock.currentTime())
        logger.logLong("SntpService SntpTimeDiff", Clock.offsetMillis)
        logger.logLong("SntpService SntpSynchronizeTime", System.currentTimeMillis())
        if (abs(Clock.offsetMillis) > MAX_OFFSET_MILLIS) {
            FirebaseCrashlytics.getInstance().recordException(SystemTimeWrongException())
        }
    }

    /**
     * Moves to the next host with a full retry budget; once the list is exhausted, a single failed
     * TimeSyncEvent is posted.
     */
    private fun trySyncNextHost() {
        if (iterator.hasNext()) {
            syncWithHost(iterator.next(), MAX_RETRIES)
        } else {
            logger.log2("Synchronized false posting")
            post(TimeSyncEvent(false))
        }
    }

    /**
     * On failure with hosts left, continues with the next host; otherwise it posts the result, so
     * a success or the last host's failure each produce one event.
     */
    private fun handleSyncResult(client: SntpClient) {
        val success: Boolean = syncWithServer(client)
        if (!success && iterator.hasNext()) {
            trySyncNextHost()
        } else {
            logger.log2("Synchronized  " + success + " posting")
            post(TimeSyncEvent(success))
        }
    }

    /**
     * Clears the offset before querying so readers of Clock don't keep an offset from an earlier
     * sync; with no hosts it returns without posting any event.
     */
    private fun restartSync() {
        Clock.offsetMillis = 0L
        Clock.synced = false
        iterator = hosts.iterator()
        if (!iterator.hasNext()) {
            return
        }
        syncWithHost(iterator.next(), MAX_RETRIES)
    }

    /**
     * Retries the offset query up to MAX_RETRIES times with no delay between attempts. With three
     * failures, i goes 3, 2, 1, 0, and only the last failure resets Clock and records the
     * exception.
     */
    private fun syncWithServer(client: SntpClient?): Boolean {
        var i: Int = MAX_RETRIES
        while (i > 0) {
            try {
                // getLocalOffset reports seconds, so a value of 1.25 is stored below as 1250 ms.
                val offsetSeconds: Double = client!!.getLocalOffset()
                logger.log2("Synchronized with " + client.getHost() + " - localOffset: " + offsetSeconds)
                // the client reports the offset in seconds
                Clock.offsetMillis = (offsetSeconds * 1000.0).toLong()
                Clock.synced = true
                logSyncResult()
                return true
            } catch (e: Exception) {
                i--
                if (i > 0) {
                    if (client != null) {
                        logger.log2("Offset - ponawianie: " + client.getHost())
                    }
                } else {
                    Clock.offsetMillis = 0L
                    Clock.synced = false
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }
        return false
    }

    /**
     * Only UnknownHostException is caught here, since query errors are handled inside
     * syncWithServer. The retry runs 1 s later on the handler, so onDestroyAsync or a time change
     * can cancel it.
     */
    private fun syncWithHost(hostname: String, retries: Int) {
        try {
            handleSyncResult(SntpClient(hostname, TIMEOUT_MS))
        } catch (e: UnknownHostException) {
            handler.postDelayed({ retryHost(retries, hostname) }, 1000)
        }
    }

    /**
     * retries counts down to zero: starting from MAX_RETRIES = 3, a host that never resolves is
     * tried four times, 1 s apart, before the next host is tried.
     */
    private fun retryHost(retries: Int, hostname: String) {
        val nextRetries = retries - 1
        if (nextRetries >= 0) {
            logger.log2("Client - ponawianie - " + hostname)
            syncWithHost(hostname, nextRetries)
        } else {
            logger.log2("ClientFailed - " + hostname)
            trySyncNextHost()
        }
    }

    /**
     * Hosts are added before restartSync so the first sync has a list to walk, and the receiver is
     * registered first so a time change during the initial sync triggers a restart.
     */
    override fun onCreateAsync() {
        super.onCreateAsync()
        hosts.add("vega.cbk.poznan.pl")
        hosts.add("time.google.com")
        hosts.add("tempus1.gum.gov.pl")
        hosts.add("tempus2.gum.gov.pl")
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_DATE_CHANGED)
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.registerReceiver(timeChangeReceiver, intentFilter, Context.RECEIVER_EXPORTED)
        } else {
            context.registerReceiver(timeChangeReceiver, intentFilter)
        }
        restartSync()
    }

    /**
     * Removing handler callbacks keeps pending host retries and debounced restarts from running
     * after the service is destroyed.
     */
    public override fun onDestroyAsync() {
        super.onDestroyAsync()
        try {
            context.unregisterReceiver(timeChangeReceiver)
        } catch (e: IllegalArgumentException) {
            //nie bylismy zarejestrowani
        }
        handler.removeCallbacksAndMessages(null)
    }

    override fun provideUniqueServiceTag(): String {
        return "SntpService"
    }

    private inner class SystemTimeWrongException : IllegalStateException("SystemTimeIsWrong")
    companion object {
        /**
         * Passed to each SntpClient as its timeout.
         */
        private var TIMEOUT_MS = 3000
        private val MAX_RETRIES: Int = 3

        /**
         * Three hours, or 10,800,000 ms, compared in logSyncResult against the absolute offset.
         */
        private val MAX_OFFSET_MILLIS: Long = TimeUnit.HOURS.toMillis(3L)
    }
}
