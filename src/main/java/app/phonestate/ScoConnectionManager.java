/*
 * Starts and stops a Bluetooth SCO audio link through AudioManager and tracks its state from the
 * system's SCO state broadcasts. connect registers the broadcast receiver on first use, then
 * allows at most three startBluetoothSco attempts, until a connected broadcast or disconnect
 * resets the counter. The receiver updates scoConnected and tells the ScoListener when the link
 * becomes connected or disconnected. uninitialize unregisters the receiver, so a later initialize
 * can register it again.
 */
package app.phonestate;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import app.init.task.DependentInitTask;
import app.logger.AppLogger;
import app.logging.TaggedLogger;
import app.resources2.MainApplication;

public class ScoConnectionManager {

	private final TaggedLogger logger;

	private final AudioManager audioManager;
	private ScoListener listener;

	private boolean initialized;

	/**
	 * Counts startBluetoothSco calls since the last reset; connect refuses once the count reaches
	 * 3.
	 */
	private int retryCount;

	private boolean scoConnected;

	/**
	 * Last state seen from a broadcast. It starts as disconnected, so an initial disconnected
	 * broadcast does not notify the listener.
	 */
	private int scoAudioState = AudioManager.SCO_AUDIO_STATE_DISCONNECTED;

	private BluetoothAdapter bluetoothAdapter;

	private BroadcastReceiver scoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final int newState = intent.getExtras().getInt(AudioManager.EXTRA_SCO_AUDIO_STATE);
			switch (newState) {
				case AudioManager.SCO_AUDIO_STATE_CONNECTED:
					logger.log2("SCO_AUDIO_STATE_CONNECTED");
					scoConnected = true;
					// A link that connects restores the full three attempts for a later connect.
					retryCount = 0;
					break;
				case AudioManager.SCO_AUDIO_STATE_DISCONNECTED:
					logger.log2("SCO_AUDIO_STATE_DISCONNECTED");
					scoConnected = false;
					break;
				case AudioManager.SCO_AUDIO_STATE_CONNECTING:
					logger.log2("SCO_AUDIO_STATE_CONNECTING");
					scoConnected = false;
					break;
				case AudioManager.SCO_AUDIO_STATE_ERROR:
					logger.log2("SCO_AUDIO_STATE_ERROR");
					scoConnected = false;
					break;
			}
			// Notify only when the state switches between connected and disconnected
			if ((newState == AudioManager.SCO_AUDIO_STATE_CONNECTED || newState == AudioManager.SCO_AUDIO_STATE_DISCONNECTED)
					&& newState != scoAudioState && listener != null) {
				// Example: broadcasts CONNECTED, CONNECTING, CONNECTED give two calls with true,
				// because CONNECTING is stored as the previous state in between. CONNECTING and
				// ERROR never notify by themselves.
				listener.onScoStateChanged(scoConnected);
			}
			scoAudioState = newState;
		}
	};

	public ScoConnectionManager(ScoListener listener) {
		logger = new DependentInitTask("Sound - ScoConnectionManager", "yeti-log.txt");
		audioManager = (AudioManager) MainApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
		this.listener = listener;
		try {
			this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		} catch (RuntimeException e) {
			logger.log2("failed to obtain bluetooth adapter");
			AppLogger.logException(e);
		}
	}

	public boolean connect() {
		initialize();
		// Example: three calls without a connected broadcast each return true and start SCO; the
		// fourth returns false without calling startBluetoothSco.
		if (this.retryCount < 3) {
			logger.log2("connecting");
			audioManager.startBluetoothSco();
			this.retryCount++;
			return true;
		} else {
			return false;
		}
	}


	public void disconnect() {
		logger.log2("disconnecting");
		audioManager.stopBluetoothSco();
		this.retryCount = 0;
	}

	public void initialize() {
		if (initialized) {
			return;
		}
		logger.log2("initialize");
		this.retryCount = 0;
		// The registerReceiver overload with flags is used only from API 26; older releases take
		// the two-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			MainApplication.getAppContext().registerReceiver(scoReceiver,
					new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED), Context.RECEIVER_EXPORTED);
		} else {
			MainApplication.getAppContext().registerReceiver(scoReceiver,
					new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED));
		}

		initialized = true;
	}

	public boolean isScoConnected() {
		return scoConnected;
	}

	public boolean isScoAvailable() {
		// On Android 12 and later, without BLUETOOTH_CONNECT permission SCO is reported unavailable
		// before any Bluetooth query.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(MainApplication.getAppContext(),
				"android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED) {
			return false;
		}
		// bluetoothAdapter is null when the constructor failed to obtain one or no adapter exists,
		// and that makes SCO unavailable.
		return audioManager.isBluetoothScoAvailableOffCall() && bluetoothAdapter != null
				&& bluetoothAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET) == BluetoothProfile.STATE_CONNECTED;
	}

	public void uninitialize() {
		if (!initialized) {
			return;
		}
		logger.log2("uninitialize");
		MainApplication.getAppContext().unregisterReceiver(scoReceiver);
		this.initialized = false;
	}

	public interface ScoListener {

		void onScoStateChanged(boolean connected);
	}
}
