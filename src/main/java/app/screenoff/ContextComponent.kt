package app.screenoff

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import app.service.ServiceComponent
import eventbus.EventBus2

/**
 * Posts a ScreenEvent for each screen on/off broadcast the context receives while the service runs.
 */
class ContextComponent(private val context: Context) : ServiceComponent {

    private val screenReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val state = when (intent.action) {
                Intent.ACTION_SCREEN_ON -> ScreenEvent.ScreenState.ON
                Intent.ACTION_SCREEN_OFF -> ScreenEvent.ScreenState.OFF
                else -> ScreenEvent.ScreenState.UNKNOWN
            }
            EventBus2.post(ScreenEvent(state), false)
        }
    }

    override fun onCreate() {
        val filter = IntentFilter(Intent.ACTION_SCREEN_ON)
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.registerReceiver(screenReceiver, filter, Context.RECEIVER_EXPORTED)
        } else {
            context.registerReceiver(screenReceiver, filter)
        }
    }

    override fun onDestroy() {
        context.unregisterReceiver(screenReceiver)
    }
}
