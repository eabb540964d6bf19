/*
 * Tracks whether the phone is ringing or in a call, stores the result under PrefKey.PHONE_CALL and
 * posts a CallStateEvent on EventBus2. onCreateAsync reads the current state and publishes it,
 * then registers the listener. onDestroyAsync cancels pending checks and unregisters. The listener
 * and a delayed fallback Runnable share callState and the handler. Each reported call start
 * schedules one check 20 seconds later. If that check finds the state idle, it publishes the call
 * end itself and restarts the sound engine.
 */
package app.phonestate

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import app.resources2.MainApplication
import eventbus.EventBus2
import java.util.concurrent.TimeUnit
import pl.lorletix.mobi.android.vwfs.services.common.implementation.BaseService
import pl.lorletix.mobi.android.vwfs.services.sound.SoundRequest
import app.prefs2.AppPreferences
import app.prefs2.PrefKey
import app.task.AnalyticsEvent

class PhoneStateService : BaseService<AnalyticsEvent>() {
    companion object {
        /**
         * 20 seconds, or 20000 ms, between a reported call start and the fallback check.
         */
        private val CALL_END_DELAY = TimeUnit.SECONDS.toMillis(20)
    }

    /**
     * Starts idle.
     */
    private var callState: Int = TelephonyManager.CALL_STATE_IDLE

    /**
     * Handler() binds to the looper of the thread that first reads this property.
     */
    private val handler: Handler by lazy {
        Handler()
    }

    private var telephonyManager: TelephonyManager = MainApplication.appContext
            .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

    private val phoneStateListener: PhoneStateListener = object : PhoneStateListener() {
        override fun onCallStateChanged(state: Int, incomingNumber: String) {
            super.onCallStateChanged(state, incomingNumber)

            // Only real transitions go on. After the fallback has already set idle, a later idle
            // report from the listener is dropped, so "finished" is not published twice.
            if (state == callState) {
                return
            }

            // Drops any pending fallback check. A new call start posts a fresh one.
            handler.removeCallbacksAndMessages(null)
            callState = state
            // Ringing and offhook both count as being in a call. A RINGING to OFFHOOK change
            // publishes true again and restarts the 20 s timer.
            if (callState == TelephonyManager.CALL_STATE_RINGING || callState == TelephonyManager.CALL_STATE_OFFHOOK) {
                logger.log2("phone call started")
                AppPreferences.putBoolean(PrefKey.PHONE_CALL, true)
                EventBus2.post(CallStateEvent( true))
                handler.postDelayed(callStateCheck,  CALL_END_DELAY)
            } else {
                logger.log2("phone call finished")
                AppPreferences.putBoolean(PrefKey.PHONE_CALL, false)
                EventBus2.post(CallStateEvent( false))
                SoundRequest.restartEngine()
            }
        }
    }

    // Fallback check in case the end of a call is never reported by the listener.
    private val callStateCheck = Runnable {
        // Runs once per post and never reschedules itself. A non-idle change such as RINGING to
        // OFFHOOK only updates callState.
        val state = telephonyManager.callState
        if (state == callState)
            return@Runnable
        callState = state;
        if (callState == TelephonyManager.CALL_STATE_IDLE) {
            logger.log2("phone call finished without callback")
            AppPreferences.putBoolean(PrefKey.PHONE_CALL, false)
            EventBus2.post(CallStateEvent( false))
            SoundRequest.restartEngine()
        }
    }

    override fun shouldRunOnUiThread(): Boolean {
        return true
    }


    override fun onCreateAsync() {
        super.onCreateAsync()
        // Without READ_PHONE_STATE nothing is read, posted or registered, so PHONE_CALL keeps its
        // earlier value.
        if (ContextCompat.checkSelfPermission(MainApplication.appContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            // Seeding callState before listen makes a report of the same state after registration
            // hit the equality check and be ignored.
            callState = telephonyManager.callState
            if (callState == TelephonyManager.CALL_STATE_RINGING || callState == TelephonyManager.CALL_STATE_OFFHOOK) {
                AppPreferences.putBoolean(PrefKey.PHONE_CALL, true)
                logger.log2("in phone call when app started")
                EventBus2.post(CallStateEvent( true))
                handler.postDelayed(callStateCheck,  CALL_END_DELAY)
            } else {
                // The idle state is published too, so subscribers receive a starting value.
                EventBus2.post(CallStateEvent( false))
                AppPreferences.putBoolean(PrefKey.PHONE_CALL, false)
            }

            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
        }
    }

    override fun onDestroyAsync() {
        super.onDestroyAsync()
        // Cancels the fallback so it cannot run after the service is destroyed.
        handler.removeCallbacksAndMessages(null)
        // Unregisters only under the same permission that allowed registration.
        if (ContextCompat.checkSelfPermission(MainApplication.appContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
        }
    }

    override fun provideUniqueServiceTag(): String {
        return "PhoneStateService"
    }

    override fun provideServiceCreateDelay(): Long = 0L
}
