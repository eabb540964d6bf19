/*
 * Runs the app's location pipeline. Coarse and accurate fixes arrive through onCoarseLocation and
 * onAccurateLocation, which publish a timestamped copy and skip locations that are mocked or seen
 * while a fake-GPS app is found. Surviving fixes go through a processor for their kind and are
 * handed to the DelayedLocationWatchdog, which calls back onLocationUpdate. onLocationUpdate feeds
 * the last 8 locations to FutureLocationProvider. Its predictions return through
 * onLocationPredicted, where they are filtered, posted and sent to AdjustedLocationManager. Each
 * GPS state change posts a PositionHolder and arms a 20 s timer that clears GPS aiding data unless
 * an accurate fix cancels it first. onCreateAsync must run before any callback, because it creates
 * locationManager, the watchdog and the provider.
 */
package location3;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Process;

import app.init.task.DependentInitTask;

import app.location.LocationHolder;
import app.location.LocationHolder2;
import app.location.PositionHolder;
import app.location.YanosikLocationAdapter;

import app.logger.AppLogger;

import app.logging.TaggedLogger;

import app.model3.RouteChangedEvent;

import app.resources2.MainApplication;

import app.time.SystemTimeSource;

import app.device.Registry;

import app.ui.helpers.FakeGpsAppFinder;

import location.ActiveStateFilter;
import location.AnnotatingProcessor;
import location.LocationFilter;
import location.LocationProcessor;
import location.TimestampProcessor;

import location2.ProviderResolver;

import heading.FutureLocationProvider;

import eventbus.EventBus2;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pl.lorletix.libraries.events.model.ILocation;
import pl.lorletix.mobi.android.vwfs.services.common.implementation.BaseService;
import pl.lorletix.mobi.android.vwfs.services.location.YanosikLocation;

public class LocationService extends BaseService implements LocationSink, FutureLocationProvider.LocationListener2 {

	private final TaggedLogger logger = new DependentInitTask("LocationService", "yeti-1.txt");

	private AdjustedLocationManager adjustedLocationManager;

	private final LocationFilter filter = new ActiveStateFilter();

	private final LocationProcessor accurateProcessor = new AnnotatingProcessor(65, "accurate");
	private final LocationProcessor coarseProcessor = new AnnotatingProcessor(100, "coarse");
	private final LocationProcessor timestampProcessor = new TimestampProcessor(new SystemTimeSource());

	private LocationWatchdog locationWatchdog;
	private LocationSource locationSource;

	private ProviderResolver locationProvider;

	private LocationManager locationManager;

	private final FutureLocationProvider futureLocationProvider;

	/**
	 * Sliding window of at most 8 locations, with the oldest at index 0.
	 */
	private List<Location> recentLocations = new ArrayList<>();

	private Timer gpsDataTimer;
	/**
	 * Written on the Timer thread and read on the service thread. 0 means no clear is waiting to
	 * be reported.
	 */
	private volatile long gpsDataClearedAt;

	public LocationService(final Context context) {
		futureLocationProvider = new FutureLocationProvider(this, context);
		locationSource = new GpsActivityMonitor(this);
	}

	private void reportConnectionReached() {
		// Example: if the data was cleared at t and a fix arrives at t + 7500 ms, integer division
		// logs 7 sec.
		if (gpsDataClearedAt != 0) {
			long time = System.currentTimeMillis();
			long sec = (time - gpsDataClearedAt) / 1000;

			logger.verbose("Connection reached at: " + sec + "sec after GPS data cleared ");
			FirebaseCrashlytics.getInstance().recordException(new ConnectException("Connection reached at: " + sec + "sec after GPS data cleared "));

			// Reset so that each clear is reported only once.
			gpsDataClearedAt = 0;
		}
	}

	// If no accurate fix arrives within the delay, the GPS aiding data is cleared and re-injected.
	private void startGpsConnectionCounter(GpsState state) {
		long delay = 20000;

		// Only one timer can exist at a time. A state change while one is pending neither restarts
		// nor extends it.
		if (gpsDataTimer == null) {
			// Needs the locationManager set in onCreateAsync.
			boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

			if (gpsEnabled) {
				logger.verbose("startGpsConnectionCounter with delay: " + delay + "ms");

				gpsDataTimer = new Timer();
				// The task runs on the Timer's own background thread, not the service thread.
				gpsDataTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						boolean deletedAidingData = locationManager.sendExtraCommand(LocationManager.GPS_PROVIDER, "delete_aiding_data", null);
						logger.verbose("LocationManager - delete_aiding_data: " + deletedAidingData);

						Bundle bundle = new Bundle();
						boolean downloadedExtraXtraInjection = locationManager.sendExtraCommand(LocationManager.GPS_PROVIDER, "force_xtra_injection", bundle);
						logger.verbose("LocationManager - force_xtra_injection: " + downloadedExtraXtraInjection);

						boolean downloadedExtraTimeInjection = locationManager.sendExtraCommand(LocationManager.GPS_PROVIDER, "force_time_injection", bundle);
						logger.verbose("LocationManager - force_time_injection: " + downloadedExtraTimeInjection);

						// Stores the clear time that reportConnectionReached uses to measure how
						// long the next accurate fix took.
						gpsDataClearedAt = System.currentTimeMillis();
						FirebaseCrashlytics.getInstance().recordException(new ConnectException("GPS data cleared: " + gpsDataClearedAt));
					}
				}, 20000);
			}
		}
	}

	private void cancelGpsConnectionCounter() {
		if (gpsDataTimer != null) {
			gpsDataTimer.cancel();
			// Setting it to null lets the next GPS state change arm a new timer.
			gpsDataTimer = null;
		}
	}

	@Override
	public void onLocationPredicted(final Location location) {
		final YanosikLocation yLocation = new YanosikLocation(location);
		// A prediction the filter rejects is neither posted nor sent to AdjustedLocationManager.
		if (!filter.accept(yLocation)) {
			return;
		}

		logger.verbose("updateLocation -> location accepted");
		EventBus2.post(new LocationHolder2(yLocation));

		adjustedLocationManager.sendLocation(yLocation);
	}

	@Override
	public void onGpsStateChanged(final GpsState state) {
		// Arms the aiding-data timer on every state change, whether ACTIVE or INACTIVE.
		startGpsConnectionCounter(state);

		EventBus2.post(new PositionHolder(state));
		logger.log2("updateGpsStatus -> changed to " + state.toString());
	}

	@Override
	public void onLocationUpdate(final ILocation location) {
		recentLocations.add(location.toLocation());

		// Example: the 9th addition makes the size 9, so index 0 is removed and 8 remain.
		if (recentLocations.size() > 8) {
			recentLocations.remove(0);
		}

		// Passes a copy, so later changes to the window don't affect the list the provider was
		// given.
		futureLocationProvider.updateLocations(new ArrayList<>(recentLocations));

		// A location with speed above 1.4 while the settings provider is enabled switches the
		// session provider off.
		if (location.getSpeed() > 1.4 && Registry.getSettingsProvider().isEnabled()) {
			Registry.getSessionProvider().setEnabled(false);
		}
	}

	@Override
	public void onCreateAsync() {
		super.onCreateAsync();

		// Must be set before the ProviderResolver is created and before any GPS state change arms
		// the counter.
		locationManager = (LocationManager) MainApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE);

		futureLocationProvider.start();

		adjustedLocationManager = new AdjustedLocationManager();
		adjustedLocationManager.subscribeToEvents();

		// Creating the watchdog here starts its startup timeout, and its coarse and accurate
		// callbacks flow back into onLocationUpdate.
		locationWatchdog = new DelayedLocationWatchdog(this);
		locationWatchdog.initialize();

		locationSource.initialize();

		locationProvider = new ProviderResolver(new DependentInitTask("LocationProvider", "yeti-1.txt"), locationManager, this, MainApplication.getAppContext());
		locationProvider.init();

		EventBus2.publish(new RouteChangedEvent(), true);

		LastLocationProvider lastLocationProvider = LastLocationProvider.instance;

		// Clears the bearing on the stored last location, if there is one.
		if (lastLocationProvider.getLastLocation() != null) {
			lastLocationProvider.getLastLocation().setBearing(0.0F);
		}
	}

	@Override
	public void onDestroyAsync() {
		super.onDestroyAsync();

		// Stops a pending aiding-data clear before the other parts are torn down.
		cancelGpsConnectionCounter();
		locationWatchdog.uninitialize();
		locationSource.uninitialize();
		futureLocationProvider.stop();
		if (adjustedLocationManager == null) {
			AppLogger.logDebug("ERROR adjustedLocationManager is NULL");
		} else {
			adjustedLocationManager.release();
			AppLogger.logDebug("OK adjustedLocationManager is NOT NULL");
		}
		locationProvider.stop();
	}

	@Override
	public List<String> provideRequiredPermissionsList() {
		List<String> permissionsList = new ArrayList<String>();
		permissionsList.add(Manifest.permission.ACCESS_FINE_LOCATION);
		return permissionsList;
	}

	@Override
	protected String provideUniqueServiceTag() {
		return "LocationService";
	}

	@Override
	public void onCoarseLocation(final ILocation location) {

		// The fake-GPS check runs on every fix, and its result is published even when no app is
		// found.
		FakeGpsAppFinder helper = FakeGpsAppFinder.INSTANCE;
		ApplicationInfo mockApp = helper.findFakeGpsApp();
		EventBus2.publish(new FakeGpsAppFinder.FoundApplication(mockApp), false);

		// The timestamped location is published before the mock checks, so LocationHolder
		// listeners also receive mocked locations.
		final ILocation timestampedLocation = timestampProcessor.process(location);
		EventBus2.publish(new LocationHolder(timestampedLocation), false);

		// If a fake-GPS app is found or the location is flagged as mocked, the location is only
		// logged.
		if (mockApp == null) {
			if (!location.isMocked()) {
				final ILocation verifiedLocation = coarseProcessor.process(timestampedLocation);

				logger.verbose("CoarseLocation verified: " + (verifiedLocation != null ? verifiedLocation.toString() : "null") + " " + location.getTime());

				if (verifiedLocation != null) {
					// Coarse fixes only update the fallback location. Accurate fixes set and save
					// the last location instead.
					LastLocationProvider.instance.setFallbackLocation(verifiedLocation);
					locationWatchdog.onCoarseLocation(verifiedLocation);
				}
			} else {
				logger.verbose("===============================================================================");
				logger.verbose("MockLocation: " + location.toString() + " " + location.getTime());
			}
		} else {
			logger.verbose("===============================================================================");
			logger.verbose("MockLocation: " + location.toString() + " " + location.getTime() + " from app: " + helper.getAppLabel(mockApp));
		}

	}

	@Override
	public void onAccurateLocation(final ILocation location) {

		FakeGpsAppFinder helper = FakeGpsAppFinder.INSTANCE;
		ApplicationInfo mockApp = helper.findFakeGpsApp();
		EventBus2.publish(new FakeGpsAppFinder.FoundApplication(mockApp), false);

		final ILocation timestampedLocation = timestampProcessor.process(location);
		EventBus2.publish(new LocationHolder(timestampedLocation), false);

		if (mockApp == null) {
			if (!location.isMocked()) {
				final ILocation newLocation = accurateProcessor.process(timestampedLocation);

				// Posts the timestamped location, not the processed one, and does so before the
				// processor's null check.
				EventBus2.post(new YanosikLocationAdapter(timestampedLocation));

				logger.verbose("===============================================================================");
				logger.verbose("AccurateLocation verified: " + (newLocation != null ? newLocation.toString() : "null") + " " + location.getTime());

				if (newLocation != null) {
					LastLocationProvider.instance.setLastLocation(newLocation);
					LastLocationProvider.instance.saveLastLocation(MainApplication.getAppContext(), newLocation);
					locationWatchdog.onAccurateLocation(newLocation);
					// A verified accurate fix marks the source active, cancels the aiding-data
					// timer and logs how long after a clear it arrived.
					locationSource.setActive(true);

					cancelGpsConnectionCounter();
					reportConnectionReached();
				}
			} else {
				logger.verbose("===============================================================================");
				logger.verbose("MockLocation: " + location.toString() + " " + location.getTime());
			}
		} else {
			logger.verbose("===============================================================================");
			logger.verbose("MockLocation: " + location.toString() + " " + location.getTime() + " from app: " + helper.getAppLabel(mockApp));
		}

	}

	@Override
	public void setEnabled(final boolean enabled) {
		// Forwards the same flag to both the GPS source and the watchdog.
		locationSource.setActive(enabled);
		locationWatchdog.setEnabled(enabled);
	}

	@Override
	public int provideThreadPriority() {
		return Process.THREAD_PRIORITY_FOREGROUND;
	}
}
