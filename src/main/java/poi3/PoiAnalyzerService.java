/*
 * Holds the current POI list and a set of analyzers keyed by type, and fans locations, POI
 * batches, report events and ticker ticks out to them. Each location runs the enrichers over the
 * stored POIs, hands the location to every analyzer and to the nearest-POI collector, then
 * publishes a PoiBatch of all analyzers' markers plus the collector's selected POI on EventBus2.
 * Tick and report work is posted to the TaskHandler from setService and is ignored while none is
 * set. start and stop bracket the preference filter, ticker, sound player and subscriptions, while
 * activate and deactivate separately start and stop the analyzers.
 */
package poi3;

import annotation.Marker;
import app.filter.PreferenceFilter;
import app.init.task.DependentInitTask;
import app.logger.LogManager;
import app.logging.TaggedLogger;
import app.model3.RouteChangedEvent;
import app.model3.RouteResetEvent;
import app.poi.AdvertPoi;
import app.poi.images.PoiImageDownloader;
import app.poi.prefs.PoiClickCounter;
import app.poi.prefs.PoiEnricher;
import app.poi.prefs.PoiLocationEnricher;
import app.poi2.PoiBatch;
import app.poi2.PoiReportEvent;
import app.poi4.PoiSoundPlayer;
import app.section.SectionAchievementMeter;
import app.timer.Ticker;
import eventbus.EventBus;
import eventbus.EventBus2;
import poi2.PoiInfo;
import pl.lorletix.libraries.events.model.ILocation;
import pl.lorletix.mobi.android.vwfs.services.common.implementation.TaskHandler;
import pl.lorletix.mobi.android.vwfs.services.location.YanosikLocation;
import velvevio.VelveVioAnalyzer;
import ui.AbstractPoiAnalyzer;
import ui.DynamicPoiAnalyzer;
import ui.NearestPoiAnalyzer;
import ui.StaticPoiAnalyzer;
import ui.UndercoverPoiAnalyzer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PoiAnalyzerService implements LocationListener2 {

    private final EventBus eventBus = new EventBus();
    /**
     * Static, so it is shared by every instance, and each constructor resets it to -1.
     */
    private static long lastSeenId;
    /**
     * A LinkedHashMap, so every loop over getAnalyzers visits analyzers in registration order:
     * types 1, 3, 4, then 5.
     */
    private final Map<Integer, AbstractPoiAnalyzer> analyzers = new LinkedHashMap<>();
    private final List<PoiEnricher> enrichers = new ArrayList<>();
    /**
     * Replaced wholesale by setPois and appended to by onPoiFound; the enrichers run over this
     * list.
     */
    private final List<PoiInfo> pois = new ArrayList<>();
    private final Ticker ticker;
    private final TaggedLogger logger = new DependentInitTask("PoiAnalyzerService");
    private TaskHandler service;
    private ILocation location;
    /**
     * Set by a route change and cleared by the next location, so RouteResetEvent is posted at most
     * once per change.
     */
    private boolean needsReset = false;
    private final PreferenceFilter preferenceFilter = new PreferenceFilter();

    /**
     * Starts as an empty batch with no selected POI and is replaced on each publish.
     */
    private PoiBatch poiList = new PoiBatch(new ArrayList<>(), null);
    private NearestPoiAnalyzer poiCollector = new NearestPoiAnalyzer(this);
    private PoiSoundPlayer soundPlayer;
    private PoiImageDownloader imageDownloader;
    private Ticker.TickListener analyzerListener = new Ticker.TickListener() {
        @Override
        public void onTick(final int threadId) {
            // The handler is read once, so the null check and the post use the same reference.
            TaskHandler handler = service;
            if (handler == null) {
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (AbstractPoiAnalyzer analyzer : getAnalyzers()) {
                        analyzer.onTick(threadId);
                    }
                }
            });
        }
    };

    /**
     * The ticker listener is registered here, but ticks only begin once start calls ticker.init.
     */
    public PoiAnalyzerService(Ticker ticker) {
        this.ticker = ticker;
        this.ticker.setListener(analyzerListener);
        soundPlayer = new PoiSoundPlayer();
        registerAnalyzer(new DynamicPoiAnalyzer(1, preferenceFilter));
        registerAnalyzer(new StaticPoiAnalyzer(3, preferenceFilter));
        registerAnalyzer(new UndercoverPoiAnalyzer(4, preferenceFilter));
        registerAnalyzer(new VelveVioAnalyzer(5, preferenceFilter, new SectionAchievementMeter()));
        enrichers.add(new PoiLocationEnricher());
        imageDownloader = new PoiImageDownloader(null);
        lastSeenId = -1;
    }

    /**
     * add poi analyzer to analyzers map
     *
     * @param analyzer in question
     */
    private void registerAnalyzer(AbstractPoiAnalyzer analyzer) {
        // Map.put returns the previous value for the key, so a non-null result means the type was
        // already taken; the new analyzer has already replaced the old one when this throws.
        if (analyzers.put(analyzer.getType(), analyzer) != null) {
            throw new IllegalStateException("Analyzer with this ID was previously added");
        }
    }

    private void applyEnrichers() {
        // Enrichers form the outer loop, so each enricher processes every POI before the next
        // enricher starts.
        for (PoiEnricher enricher : enrichers) {
            for (PoiInfo poi : pois) {
                enricher.enrich(poi);
            }
        }
    }

    private void storePois() {
        List<AdvertPoi> advertPoiList = new ArrayList<>();
        for (AbstractPoiAnalyzer analyzer : getAnalyzers()) {
        }
        imageDownloader.requestPois(advertPoiList);
    }

    /**
     * A live view of the map values, in insertion order.
     */
    private Collection<AbstractPoiAnalyzer> getAnalyzers() {
        return analyzers.values();
    }

    /**
     * Concatenates each analyzer's results in registration order, so type 1's markers come first.
     */
    private List<Marker> collectPois() {
        List<Marker> result = new ArrayList<>();
        for (AbstractPoiAnalyzer analyzer : getAnalyzers()) {
            result.addAll(analyzer.getResults());
        }
        return result;
    }

    public static long getLastSeenId() {
        return lastSeenId;
    }

    public static void setLastSeenId(long id) {
        lastSeenId = id;
    }


    private void publishPois() {
        // Nothing is published until a first location has arrived, even when setPois or a report
        // calls this.
        if (location == null) {

            return;
        }
        // Analyzers update first, then the collector analyzes, and only then is the batch built
        // from both.
        for (AbstractPoiAnalyzer analyzer : getAnalyzers()) {
            analyzer.update();
        }
        poiCollector.analyze();
        poiList = new PoiBatch(collectPois(), poiCollector.getSelectedPoi());
        LogManager.log3("PoiAnalyzers: post pois size = " + poiList.getItems().size());
        EventBus2.post(poiList);
    }


    @Override
    public void onLocation(final ILocation location) {
        if (needsReset) {
            // Posted before the new location is processed, so the reset precedes this location's
            // publish.
            EventBus2.post(new RouteResetEvent());
            needsReset = false;
        }
        // Only the stored field is wrapped; enrichers, analyzers and the collector receive the
        // original argument, while publishPois checks only this field.
        this.location = new YanosikLocation(location);
        for (PoiEnricher enricher : enrichers) {
            enricher.onLocation(location);
        }
        // Runs after every enricher has seen the new location, so enrichment uses the current
        // position.
        applyEnrichers();

        for (AbstractPoiAnalyzer analyzer : getAnalyzers()) {
            analyzer.setLocation(location);
        }
        poiCollector.setLocation(location);
        publishPois();
    }

    /**
     * Collects each analyzer's POIs that were not cancelled, in registration order.
     */
    public List<PoiInfo> getPois() {
        List<PoiInfo> result = new ArrayList<>();
        for (AbstractPoiAnalyzer analyzer : getAnalyzers()) {
            result.addAll(analyzer.getUncancelledPois());
        }
        return result;
    }

    public void start() {
        preferenceFilter.initialize();
        // Starting the ticker lets the listener registered in the constructor begin posting
        // analyzer ticks.
        ticker.init();
        soundPlayer.register();

        // Subscriptions start last, after the preference filter, ticker and sound player are running.
        eventBus.subscribe(PoiReportEvent.class, this::onPoiReport)
                .subscribe(PoiHolder.class, this::onPoiFound)
                .subscribe(RouteChangedEvent.class, this::onRouteReset);
    }

    public void activate() {
        // Runs in registration order and is independent of start, which does not call it.
        for (AbstractPoiAnalyzer analyzer : getAnalyzers()) {
            analyzer.start();
        }
    }

    public void deactivate() {
        for (AbstractPoiAnalyzer analyzer : getAnalyzers()) {
            analyzer.stop();
        }
    }


    public void onRouteReset(final RouteChangedEvent event) {
        // Only flags the reset; the RouteResetEvent is posted on the next onLocation.
        needsReset = true;
    }

    public void onPoiFound(final PoiHolder holder) {
        // The POI is added to the list and to every analyzer on the handler thread, but nothing is
        // published until the next location, report or setPois.
        service.post(new Runnable() {
            @Override
            public void run() {
                pois.add(holder.getPoi());
                for (AbstractPoiAnalyzer analyzer : getAnalyzers()) {
                    analyzer.addPoi(holder.getPoi());
                }
            }
        });
    }

    public void onPoiReport(final PoiReportEvent report) {
        if (service == null) return;
        service.post(new Runnable() {
            @Override
            public void run() {
                // The id check runs inside the posted task, so a negative-id report is still
                // queued but does nothing.
                if (report.getPoiId() < 0) return;
                if (report.getType().equals(PoiReportEvent.PoiReportType.CLOSE)) {
                    // getPois returns only uncancelled POIs, so a POI an analyzer has already
                    // cancelled is not counted; only the first id match is counted.
                    for (PoiInfo pi: getPois()) {
                        if (pi.getId() == report.getPoiId()) {
                            PoiClickCounter.increaseClickCount(pi.getFlags());
                            break;
                        }
                    }
                }
                LogManager.log3("PoiAnalyzerService - PoiReportEvent - " + report.toString());
                for (AbstractPoiAnalyzer analyzer : getAnalyzers()) {
                    // The switch has no default, so any other report type skips every analyzer but
                    // is still logged and republished.
                    switch (report.getType()) {
                        case CONFIRM:
                            analyzer.onPoiConfirm(report.getPoiId());
                            break;
                        case CANCEL:
                            analyzer.onPoiCancel(report.getPoiId());
                            break;
                        case CLOSE:
                            analyzer.onPoiClose(report.getPoiId());
                            break;
                    }
                }

                // Republishes immediately so the batch reflects the confirm, cancel or close.
                publishPois();
            }
        });
    }

    /**
     * Called from PoiServiceManager's download callback; the internal list gets a copy, while
     * analyzers receive the caller's list itself.
     */
    void setPois(List<PoiInfo> result) {
        pois.clear();
        pois.addAll(result);
        for (AbstractPoiAnalyzer analyzer : getAnalyzers()) {
            analyzer.setPois(result);
        }
        storePois();
        // Enrichers run after the analyzers already hold the list, and the publish follows them.
        applyEnrichers();

        publishPois();
    }

    public void setService(TaskHandler service) {
        this.service = service;
    }

    public void stop() {
        // Reverses start but leaves analyzers running; deactivate stops them separately.
        preferenceFilter.uninitialize();
        ticker.stop();
        soundPlayer.unregister();
        eventBus.unsubscribeAll();
    }


}
