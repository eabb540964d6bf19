/*
 * Background service that links POI downloading to POI analysis and download-state tracking.
 * Locations arrive as bus events, and the mode picks the source: ADJUSTED takes LocationHolder2
 * events and NORMAL takes route adapter events. A location accepted by the jump filter is sent, on
 * the service handler, to PoiAnalyzerService and then to the download state context. A download
 * requested through onLocation returns through downloadCallback, which deduplicates the list,
 * caches it and hands it to the analyzer service. Session, pair and reading events can signal a
 * timeout to the state context. onCreateAsync wires and starts all parts before subscribing, and
 * onDestroyAsync tears them down.
 */
package poi3;

import android.os.Process;

import app.filter.ItemFilter;
import app.filter.PriorityFilter;
import app.location.LocationHolder2;
import app.location.YanosikLocationAdapter;
import app.logger.AppLogger;
import app.logger.LogManager;
import app.model4.ResultHolder;
import app.poi.model.PoiStatistics;
import app.poi3.PoiDownloader;
import app.poi3.PoiDownloaderBase;
import app.camera.CameraLookup;
import app.statistics.StatisticsManager;
import app.timer.PeriodicTicker;
import app.timer.Ticker;
import eventbus.EventBus;
import eventbus.EventBus2;
import eventbus.EventHandler;
import location.JumpFilter;
import location.LocationFilter;
import status.NetworkStatusEvent;
import network.PairEvent;
import poi.download.PoiDownloadStateContext;
import poi2.PoiInfo;
import pl.lorletix.libraries.events.model.ILocation;
import pl.lorletix.mobi.android.vwfs.services.common.implementation.BaseService;
import reading.Reading;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlinx.coroutines.Dispatchers;

public class PoiServiceManager extends BaseService<ModeEvent> implements PoiListener {

    /**
     * Starts true, so until a ModeEvent arrives only LocationHolder2 locations are handled and
     * route adapter events are dropped.
     */
    private boolean adjusted = true;

    /**
     * Locations it rejects reach neither the analyzer service nor the state context.
     */
    private final LocationFilter locationFilter = new JumpFilter();
    private final EventBus eventBus = new EventBus();
    private PoiAnalyzerService poiService;
    private Ticker ticker;
    private PoiDownloadStateContext poiNotifier;
    /**
     * Applied only to the list sent to the analyzer service; the bus event and the ThemeManager
     * cache get the unfiltered list.
     */
    private ItemFilter deduplicator = new PriorityFilter();
    private final EventHandler<YanosikLocationAdapter> routeHandler = this::onRouteEvent;
    private final EventHandler<LocationHolder2> locationHandler = this::onLocationEvent;
    private final EventHandler<NetworkStatusEvent> sessionHandler = this::onSession;
    private final EventHandler<PairEvent> signalHandler = this::onSignal;
    private final EventHandler<Reading> tickHandler = this::onTick;

    private PoiDownloaderBase.PoiListener downloadCallback = new PoiDownloaderBase.PoiListener() {
        @Override
        public void onPoisLoaded(List<PoiInfo> poiInfos, ILocation location) {
            List<PoiInfo> filtered = deduplicator.filter(poiInfos);
            // The state context gets the location the download was made for before the analyzer
            // service gets the POIs.
            poiNotifier.onLocationReceived(location);
            EventBus2.postEvent(new ResultHolder(poiInfos), true);
            ThemeManager.setCachedPois(poiInfos);
            // setPois publishes a new POI batch at once, provided a location has already arrived.
            poiService.setPois(filtered);
            StringBuilder idList = new StringBuilder();
            for (PoiInfo p: filtered) {
                // POIs whose flags equal 64 are left out of the log and the id list, although they
                // were already passed on above.
                if (p.getFlags() == 64) continue;
                AppLogger.logDebug("PoiDownloader NEW POI id: " + p.getId() + " | poitype: " + CameraLookup.labelOf(p.getFlags()) + " | location: " + p.getLocation());
                idList.append(p.getId()).append(" ");
            }


            LogManager.log3 ("======================== PoiServiceManager -> POI DOWNLOAD SUCCESS ========================> "+ idList);
        }

        @Override
        public void onLocationFailed(ILocation location) {
            // A failure only notifies the state context; the analyzer service keeps its previous
            // POIs.
            poiNotifier.onLocationFailed(location);
            LogManager.log3 ("======================== PoiServiceManager -> POI DOWNLOAD FAIL ========================");
        }


        @Override
        public void onRequestInfo(PoiStatistics info) {
            // Null statistics are ignored. The POI distance sets the notifier's redownload distance
            // and is also recorded.
            if (info == null) return;
            poiNotifier.setRedownloadDistance(info.getPoisDistance());
            requestTracker.onNewPoiStatistics(info);
        }
    };

    private Ticker.TickListener timerListener = new Ticker.TickListener() {
        @Override
        public void onTick(int threadId) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    };
    /**
     * Started and stopped with the service; it records the statistics from onRequestInfo.
     */
    private StatisticsManager requestTracker = new StatisticsManager();

    private PoiDownloaderBase downloader = new PoiDownloader();

    public PoiServiceManager() {
        // The analyzer service gets its own one-second ticker for analyzer ticks, separate from
        // this manager's ticker below; 1000 ms fits easily in an int.
        poiService = new PoiAnalyzerService(new PeriodicTicker((int) TimeUnit.SECONDS.toMillis(1)));
        ticker = new PeriodicTicker((int) TimeUnit.SECONDS.toMillis(1));
        // The state context receives this manager, which implements PoiListener.
        poiNotifier = new PoiDownloadStateContext(this);
    }

    private void handleLocation(final ILocation location) {
        // Posting puts filtering and analysis on the service handler, and the analyzer service
        // sees the location before the state context.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (locationFilter.accept(location)) {
                    poiService.onLocation(location);
                    poiNotifier.onNewLocation(location);
                }
            }
        });
    }

    @Override
    public void onLocation(ILocation location) {
        // Only requests the download; results arrive later through downloadCallback.
        downloader.fetchPois(location);
    }

    public void onSignal(PairEvent event) {
        // The state is checked before posting, so other states queue nothing.
        if (event.getState() == 2) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    poiNotifier.onTimeout();
                }
            });
        }
    }

    public void onModeChanged(ModeEvent event) {
        switch (event.getMode()) {
            case NORMAL:
                adjusted = false;
                break;
            case ADJUSTED:
                adjusted = true;
                break;
        }
    }

    public void onTick(final Reading reading) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Only a positive value signals a timeout; zero or negative readings are ignored.
                if (reading.getValue() > 0) {
                    poiNotifier.onTimeout();
                }
            }
        });
    }

    public void onLocationEvent(LocationHolder2 event) {
        ILocation location = event.getLocation();
        // Used in ADJUSTED mode; null locations are dropped.
        if (adjusted && location != null) {
            handleLocation(location);
        }
    }

    public void onSession(NetworkStatusEvent event) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Unlike onSignal, the status is checked inside the posted task, so every session
                // event is queued.
                if (event.getStatus() == 2) {
                    poiNotifier.onTimeout();
                }
            }
        });
    }

    public void onRouteEvent(YanosikLocationAdapter event) {
        ILocation location = event.getYanosikLocation();
        // The NORMAL-mode counterpart of onLocationEvent.
        if (!adjusted && location != null) {
            handleLocation(location);
        }
    }

    /**
     * Starts BaseService, poiService, downloader and the ticker
     * and subscribes to NetworkStatusEvent, PairEvent, Reading,
     * location and mode events.
     */
    @Override
    public void onCreateAsync() {
        super.onCreateAsync();
        // The handler exists only after super.onCreateAsync, and the analyzer service and
        // downloader need it before they start posting work.
        poiService.setService(handler);
        downloader.setHandler(handler);
        downloader.setListener(downloadCallback);
        ticker.setListener(timerListener);
        poiNotifier.initialize();
        poiService.start();
        downloader.onStart();
        requestTracker.start();
        ticker.init();
        poiService.activate();
        // Subscribed last, on the default coroutine dispatcher, so events only arrive once every
        // part is running; most handlers then hop to the service handler.
        eventBus.withDispatcher(Dispatchers.getDefault())
                .subscribe(NetworkStatusEvent.class, sessionHandler)
                .subscribe(PairEvent.class, signalHandler)
                .subscribe(Reading.class, tickHandler) 
                .subscribe(YanosikLocationAdapter.class, routeHandler)
                .subscribe(ModeEvent.class, this::onModeChanged)
                .subscribe(LocationHolder2.class, this::onLocationEvent);

    }

    /**
     * Stops subscription,
     * BaseService, poiService, downloader
     */
    @Override
    public void onDestroyAsync() {
        // The analyzer service is stopped before unsubscribing, and its analyzers are deactivated
        // only at the very end.
        super.onDestroyAsync();
        poiNotifier.uninitialize();
        downloader.onStop();
        poiService.stop();
        requestTracker.stop();
        ticker.stop();
        eventBus.unsubscribeAll();
        poiService.deactivate();
    }

    @Override
    protected int provideThreadPriority() {
        return Process.THREAD_PRIORITY_FOREGROUND;
    }

    @Override
    protected String provideUniqueServiceTag() {
        return "PoiServiceManager";
    }

    @Override
    protected boolean shouldRunOnUiThread() {
        return false;
    }

    @Override
    public boolean isActive() {
        // Delegates to the downloader.
        return downloader.isActive();
    }


}
