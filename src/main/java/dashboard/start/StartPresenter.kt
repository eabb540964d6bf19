/*
 * Polls the account's activation info on a timer and shows either the time left or an expired
 * message. It switches to a profile timer once that info is missing or the activation has been
 * used. The profile timer shows the total count as a score. Counter events from the event bus
 * update the title the same way. uninitialize unregisters the bus and cancels both jobs.
 */
package dashboard.start

import eventbus.EventBus
import app.messages3.RouteResponse
import app.messages3.StatusRequest
import app.model3.Counter
import app.net.NetworkClient
import app.resources.R
import app.resources2.MainApplication.Companion.getContext
import app.ui.helpers.customizableTimerJob
import app.ui.helpers.formatMinutes
import barcode.AccountProfileResponse
import barcode.ServiceRequest
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class StartPresenter(val view: HomeView) : HomePresenter {

    private var refreshJob: Job? = null
    private var profileJob: Job? = null
    private val eventBus = EventBus()

    override fun initialize() {
        // Register event
        eventBus.register(Counter::class.java, false)
        {
            onNewDrivingStyleEvent(it)
        }

        // Per StartIntervals, this runs fetchAccountInfo right away and then every minute until
        // cancelled.
        refreshJob = customizableTimerJob(StartIntervals.zeroInterval, StartIntervals.oneInterval)
        {
            fetchAccountInfo()
        }
    }

    override fun uninitialize()
    {
        // Unregister event
        eventBus.unregisterAll()

        // Stop refreshing
        refreshJob?.cancel()
        profileJob?.cancel()
    }

    private suspend fun fetchAccountInfo() {

        val response = NetworkClient<ServiceRequest, AccountProfileResponse>().execute(ServiceRequest())

        // A null response, a null body or missing activationInfo all reach the run block, which
        // swaps the timers and then returns from fetchAccountInfo.
        val info = response?.response?.activationInfo
                ?: return run {
                    // No activation info: stop polling it and refresh the profile instead
                    refreshJob?.cancel()
                    profileJob = customizableTimerJob(StartIntervals.zeroInterval, StartIntervals.fiveInterval)
                    {
                        fetchProfile()
                    }
                }

        // A usedTimestamp of zero marks an activation not yet used; any other value takes the else
        // branch.
        if (info.usedTimestamp == 0L) {
            // Activation not used yet: show the time left
            val millis = info.endTimestamp - System.currentTimeMillis()
            // The string lookup and view update run on the main dispatcher.
            withContext(Dispatchers.Main) {
                val msg = if (millis >= 0)
                    getContext().getString(R.string.activation_time_left, millis.formatMinutes())
                else
                    getContext().getString(R.string.activation_expired)
                view.showInfo(R.drawable.activation_info, msg)
            }
        } else {
            // Activation used: stop polling activation info and refresh the profile instead
            refreshJob?.cancel()
            profileJob = customizableTimerJob(StartIntervals.zeroInterval, StartIntervals.fiveInterval)
            {
                fetchProfile()
            }

        }
    }

    private suspend fun fetchProfile() {
        val response = NetworkClient<StatusRequest, RouteResponse>().execute(StatusRequest())

        val profile = response?.response ?: return

        val value = profile.totalCount
        // The count is shown in tenths: totalCount 47 gives "4.7", and zero or less gives "-".
        val score = if (value > 0) String.format(Locale.getDefault(), "%.1f", value.toFloat() / 10) else "-"
        withContext(Dispatchers.Main) {
            view.showError(R.drawable.total_score, getContext().getString(R.string.total_score, score))
        }
    }

    fun onNewDrivingStyleEvent(event: Counter)
    {
        // Each event gets its own new scope and Job, so the cancels in uninitialize do not reach
        // it.
        val scope = CoroutineScope(Dispatchers.Main + Job())
        scope.launch {
            val value = event.count
            if(value > 0)
                view.setTitleText(String.format(Locale.getDefault(), "%.1f", value.toFloat() / 10))
            else
                view.setTitleText("-")
        }
    }
}
