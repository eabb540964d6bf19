/*
 * Holds one state object per status and forwards location results, timeouts and new locations to
 * whichever is current. setState calls onExit on the old state and onEnter on the new one, and the
 * machine starts in UNKNOWN. Each new location re-arms a ten-second timer. When the timer fires,
 * NoLocationRunnable feeds the last best location back through onNewLocation, which re-arms it
 * again.
 */
package poi.download;

import android.os.Handler;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.EnumMap;

import app.device.Registry;
import app.lifecycle.Lifecycle;
import app.logger.AppLogger;
import location3.LastLocationProvider;
import pl.lorletix.libraries.events.model.ILocation;
import pl.lorletix.mobi.android.vwfs.services.location.YanosikLocation;
import poi3.PoiListener;
import poistates.PoiStateFirst;
import poistates.PoiStateSecond;
import poistates.PoiStateThird;

public class PoiDownloadStateContext implements PoiStateHandler, Lifecycle {

	private final Handler handler;
	private PoiDownloadState currentState;
	private ILocation location;
	private final EnumMap<PoiDownloadStatus, PoiDownloadState> states;
	private final NoLocationRunnable noLocationRunnable = new NoLocationRunnable();

	public PoiDownloadStateContext(PoiListener listener) {
		this.states = new EnumMap<>(PoiDownloadStatus.class);
		addState(new PoiStateFirst(listener, this));
		addState(new PoiStateSecond(listener, this));
		addState(new PoiStateThird(listener, this));
		setState(PoiDownloadStatus.UNKNOWN);
		// new Handler() binds to the calling thread's Looper, so this context must be built on a
		// thread that has one.
		this.handler = new Handler();
	}

	private void addState(PoiDownloadState state) {
		// Two states reporting the same status would replace one another, so registration fails at
		// once instead.
		if(states.put(state.getState(), state) != null) {
			throw new IllegalStateException("State already added!!!");
		}
	}

	@Override
	public void setRedownloadDistance(int distance) {
		// Only the current state's distance changes; each state keeps its own value.
		currentState.setRedownloadDistance(distance);
	}

	public ILocation getLocation() {
		return location;
	}

	public void onLocationFailed(ILocation location) {
		if (location != null) {
			this.location = new YanosikLocation(location);
		} else {
			// A null location is still passed on to onFailure, after a non-fatal report that
			// carries the best known location.
			FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("PoiDownloader - onDownloadFail - location == null | UserLocation: " + LastLocationProvider.instance.getBestLocation()));
			this.location = null;
		}
		if(currentState != null) {
			this.currentState.onFailure(location);
		}
	}

	public void onLocationReceived(ILocation location) {
		this.location = new YanosikLocation(location);
		if(currentState != null) {
			this.currentState.onSuccess(location);
		}
	}

	public void onTimeout() {
		if(currentState != null) {
			this.currentState.onTimeout();
		}
	}

	public void onNewLocation(ILocation location) {
		AppLogger.logDebug("PoiDownloader - PoiDownloadStateContext - onNewLocation");
		// Restart the fallback that feeds the last known location if no new one arrives in time
		handler.removeCallbacksAndMessages(null);
		// Example: locations at 0 s and 4 s leave one callback due at 14 s. If nothing else
		// arrives, the fallback runs then and schedules the next one at 24 s.
		handler.postDelayed(noLocationRunnable, 10 * 1000);
		if(currentState != null) {
			this.currentState.onNewLocation(location);
		}
	}
	
	public void setState(PoiDownloadStatus nextStatus) {
		if (currentState != null) {
			currentState.onExit();
		}
		// Every status passed in must have a registered state; otherwise nextState is null and
		// onEnter throws NullPointerException.
		PoiDownloadState nextState = this.states.get(nextStatus);
		AppLogger.logDebug("PoiDownloader - PoiDownloadStateContext - setCurrentState -> previous: " + (currentState != null ? currentState.getState() : "Null") + " | new: " + nextStatus);
		this.currentState = nextState;
		this.currentState.onEnter();
	}

	@Override
	public void initialize() {

	}

	@Override
	public void uninitialize() {
		AppLogger.logDebug("PoiDownloader - PoiDownloadStateContext - uninitialize");
		// Clears the pending fallback so it cannot fire after teardown; only a later onNewLocation
		// starts the timer again.
		handler.removeCallbacksAndMessages(null);

	}

	public class NoLocationRunnable implements Runnable {
		@Override
		public void run() {
			// Returning here also ends the repeating chain, because only onNewLocation reposts the
			// callback.
			if (Registry.getSettingsProvider().isShutdown()) {
				return;
			}
			AppLogger.logDebug("PoiDownloader - PoiDownloadStateContext - NoLocationRunnable");
			final ILocation location = LastLocationProvider.instance.getBestLocation();
			if (location != null) {
				onNewLocation(location);
			}
		}
	}
}
