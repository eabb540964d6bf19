/*
 * Runs a service that writes diagnostic lines to its logger in answer to LoggerMessage requests
 * arriving on its own EventBus, which onCreateAsync opens and onDestroyAsync closes. A preferences
 * request dumps every PrefKey value and a plain request writes tag and message, each stopping the
 * service right after. A network-status request registers a SignalStrengthListener from a posted
 * Handler task; its first signal callback builds one status line, stops listening and stops the
 * service. telephonyManager is created lazily in that task, which runs before any callback, so the
 * describe methods find it set.
 */
package app.logging;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import eventbus.EventBus;
import app.init.task.DependentInitTask;
import app.logger.AppLogger;
import app.prefs2.AppPreferences;
import app.prefs2.PrefKey;
import app.resources2.MainApplication;
import pl.lorletix.mobi.android.vwfs.services.common.implementation.BaseService;

public class LoggerService extends BaseService<LoggerMessage> {

    private TaggedLogger logger = new DependentInitTask("logger - LoggerService", "yeti-log.txt");
    /**
     * Holds the listener of the most recent network-status request, which onDestroyAsync
     * unregisters.
     */
    private SignalStrengthListener listener;
    private TelephonyManager telephonyManager;
    private EventBus bus;

    @Override
    public void onCreateAsync() {
        super.onCreateAsync();
        bus = new EventBus();
        // Sends each LoggerMessage on this bus to onLogRequest until onDestroyAsync unsubscribes
        // it.
        bus.subscribe(LoggerMessage.class, this::onLogRequest);
        Log.e("LoggerServiceOnCreate", "onCreate");
    }

    @Override
    protected String provideUniqueServiceTag() {
        return "logger - LoggerService";
    }

    /**
     * A connected Wi-Fi network wins, so the cellular type is read only when Wi-Fi is not
     * connected; missing Wi-Fi info gives Unknown before either check. Listed cellular types map
     * to 2G, 3G or 4G, and any type not listed gives Unknown.
     */
    private String describeNetworkType() {
        ConnectivityManager conMan = (ConnectivityManager) MainApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifi == null) return "Unknown";
        if (wifi.isConnected()) return "Wi-Fi";
        int networkType = telephonyManager.getNetworkType();
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";

            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return "3G";

            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";

            default:
                return "Unknown";
        }

    }

    /**
     * On LTE the value comes from SignalStrength.toString() split on single spaces, taking the
     * ninth token: a token rssi=-85 or -85 both give -85, while fewer than nine tokens or a
     * non-numeric token gives Unknown. Otherwise the GSM reading is returned as a number, with 99
     * reported as Not detectable.
     */
    private String describeSignal(SignalStrength signalStrength) {

        if (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE) {
            String ssignal = signalStrength.toString();
            String[] parts = ssignal.split(" ");
            if (parts.length >= 9) {
                if (parts[8].startsWith("rssi=")) {
                    try {
                        int dBm = Integer.parseInt(parts[8].substring(5));
                        return String.valueOf(dBm);
                    } catch (NumberFormatException e) {
                        return "Unknown";
                    }
                } else {
                    try {
                        int dBm = Integer.parseInt(parts[8]);
                        return String.valueOf(dBm);
                    } catch (NumberFormatException e) {
                        return "Unknown";
                    }
                }
            } else {
                return "Unknown";
            }

        } else if (signalStrength != null) {
            if (signalStrength.getGsmSignalStrength() == 99)
                return "Not detectable";
            return String.valueOf(signalStrength.getGsmSignalStrength());
        } else
            return "Unknown";
    }

    /**
     * Missing mobile network info counts the same as a mobile network that is not connected.
     */
    private String describeMobileData() {
        ConnectivityManager connMgr = (ConnectivityManager) MainApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (info != null && info.isConnected())
            return "mobile data available";
        else
            return "mobile data disable";

    }

    /**
     * Builds one line such as status: home, network type: 3G, signal strength: 17, mobile data
     * available, from the request's tag and the reading passed in.
     */
    private void logStatus(SignalStrength signalStrength, String tag) {
        StringBuilder b = new StringBuilder();
        b.append("status: ");
        b.append(tag);
        b.append(", network type: ");
        b.append(describeNetworkType());
        b.append(", signal strength: ");
        b.append(describeSignal(signalStrength));
        b.append(", ");
        b.append(describeMobileData());
        String message = b.toString();
        logger.log2(message);
    }

    @Override
    public void onDestroyAsync() {
        super.onDestroyAsync();
        // Both null checks matter: a service that never got a network-status request has neither a
        // bus-driven listener nor a telephonyManager.
        if (bus != null) bus.unsubscribeAll();
        if (telephonyManager != null && listener != null)
            telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
    }

    public void onLogRequest(final LoggerMessage message) {
        Log.e("LoggerServiceOnStart", "onStart");
        switch (message.getType()) {

            case LOG_USER_PREFERENCES:
                StringBuilder builder = new StringBuilder();
                builder.append("\n");
                // Each key is written as NAME: value on its own line; a key whose stored value has
                // the wrong type is written as NAME: ?, reported to the logger and Crashlytics,
                // and the loop carries on.
                for (PrefKey prefKey : PrefKey.values()) {
                    builder.append(prefKey.name());
                    builder.append(": ");
                    try {
                        Object anyValue = AppPreferences.getAnyValue(prefKey);
                        builder.append(String.valueOf(anyValue));
                        builder.append("\n");
                    } catch (ClassCastException e) {
                        builder.append("?\n");
                        String exceptionMessage = "Cast problem with " + prefKey.name() + " " + e.getMessage();
                        logger.log2(exceptionMessage);
                        FirebaseCrashlytics.getInstance().recordException(new Throwable(exceptionMessage));
                    }
                }
                logger.log2(builder.toString());
                stopSelf();
                break;
            case LOG:
                logger.log2(message.getTag() + " "+ message.getMessage());
                stopSelf();
                break;
            case LOG_NETWORK_STATUS:
                // Each request replaces the previous listener. describeSignal uses the reading
                // passed to it.
                listener = new SignalStrengthListener(message.getTag());
                // The final copy pins this request's listener for the posted task, so a later
                // request that replaces the field cannot change which listener this task
                // registers.
                final SignalStrengthListener requestListener = listener;
                // A Handler built with no arguments uses the calling thread's Looper, so listen
                // runs later on that thread instead of inside this switch.
                Handler signalHandler = new Handler();
                signalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (telephonyManager == null)
                            telephonyManager = (TelephonyManager) MainApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
                        telephonyManager.listen(requestListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

                    }
                });

                break;
        }
    }


    private class SignalStrengthListener extends PhoneStateListener {
        SignalStrength signalStrength = null;
        private String tag;

        SignalStrengthListener(String tag) {
            this.tag = tag;
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            AppLogger.logInfo("logger - LoggerService onSignalStrengthsChanged");
            if (this.signalStrength == null) {
                this.signalStrength = signalStrength;
                logStatus(signalStrength, tag);
            }
            telephonyManager.listen(this, PhoneStateListener.LISTEN_NONE);
            stopSelf();
        }
    }

}
