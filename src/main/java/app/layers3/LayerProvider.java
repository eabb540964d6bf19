/*
 * Serves map layers for visible-region requests on a dedicated loader thread. requestLayers queues
 * a request, and processNextRequest takes one and expands it into tile keys and bounds. It then
 * asks LoadPlanner for an action and dispatches it, answering the listener from the in-memory
 * index or the local store and starting a download when needed. Actions that answer at once move
 * straight to the next request. A download keeps the current request active until
 * onLayersDownloaded rebuilds the index and answers again, or onDownloadFailed reports an error,
 * and only then does the queue advance.
 */
package app.layers3;

import android.os.Handler;
import android.os.HandlerThread;

import app.advert.AdvertResponse;
import app.init.task.DependentInitTask;
import app.layers2.Boundable;
import app.logger.AppLogger;
import maplayer.TileGrid;
import util.Queues;
import download.DownloadListener;
import download.Downloader;
import filter.RequestFilter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;

public class LayerProvider implements DownloadListener {

    private LoadPlanner planner;
    private RequestFilter layerFilter;
    private TileGrid layerSource;
    private LayerAction action = LayerAction.DO_NOTHING;
    private Downloader downloader;
    private Queue<LayerRequest> queue;
    private app.layers2.LayerProvider cache;
    /**
     * The request being served; null means idle, so the next requestLayers call starts processing
     * at once.
     */
    private LayerRequest request;
    private LayerListener listener;
    private HandlerThread loaderThread;
    /**
     * Runnables posted here run one at a time on loaderThread, which puts request handling and
     * download results in a single order.
     */
    private Handler loaderHandler;


    public LayerProvider(LayerListener listener) {
        this.queue = Queues.newQueue(1);
        this.cache = new app.layers2.LayerProvider();
        this.downloader = new Downloader(new DependentInitTask("MapDownloader", "yeti-log.txt"), this);
        this.planner = new LoadPlanner(cache, downloader);
        this.listener = listener;
        this.layerSource = new TileGrid();
        this.loaderThread = new HandlerThread("LayersLoader");
        this.loaderThread.start();
        this.loaderHandler = new Handler(loaderThread.getLooper());
        this.layerFilter = new RequestFilter(request);
    }

    /**
     * Runs on the loader thread: the new adverts replace the index before the current request is
     * answered from RAM, and then the queue advances.
     */
    private void handleDownloaded(List<AdvertResponse> advertList) {
        AppLogger.logDebug("LayerProviderServce  downloadCompleted thread " + Thread.currentThread().toString());
        cache.rebuildIndex(advertList);
        loadFromRam();
        processNextRequest();
    }

    /**
     * Fills the request from the tile grid: extended tiles are what gets downloaded, normal tiles
     * are what the planner checks and the database fetch uses, and the grid bounds become the
     * filter. Stamping lastUpdate starts the 20-second window during which new requests wait in
     * the queue instead of starting processing.
     */
    private void determineRequestAction() {
        if (request == null) {
            return;
        }
        AppLogger.logDebug("LayerProviderServce  determineRequestAction() + thread " + Thread.currentThread().toString());
        layerSource.update(request.getRegion());
        request.addExtendedLayers(layerSource.getTiles(TileGrid.ExpansionMode.EXTENDED));
        request.addLayers(layerSource.getTiles(TileGrid.ExpansionMode.NORMAL));
        request.setFilter(layerSource.getTileBounds());
        request.setLastUpdate(System.currentTimeMillis());
        LayerAction action = planner.plan(request);
        AppLogger.logDebug("LayerProviderServce  consumer action ->" + action.toString());
        dispatchAction(action);
    }

    private void startDownload() {
        if (request == null) {
            return;
        }
        AppLogger.logDebug("LayerProviderServce  download Started ");
        downloader.download(request.getExtendedLayers());
    }

    /**
     * LOAD_FROM_RAM, LOAD_FROM_DATABASE and DO_NOTHING finish the request here and advance the
     * queue; the two download actions leave it active until a download callback advances it.
     */
    private void dispatchAction(LayerAction action) {
        switch (action) {
            case LOAD_FROM_RAM:
                loadFromRam();
                processNextRequest();
                break;
            case LOAD_FROM_DATABASE_AND_DOWNLOAD:
                loadFromDatabaseAndDownload();
                break;
            case LOAD_FROM_DATABASE:
                loadFromDatabase();
                processNextRequest();
                break;
            case DOWNLOAD:
                startDownload();
                break;
            // DO_NOTHING is reported as an error, so a zoom below 10, or a running download with
            // tiles missing locally, both reach onLayersError.
            case DO_NOTHING:
                if (listener != null) {
                    listener.onLayersError();
                }
                processNextRequest();
                break;
        }
    }

    /**
     * Copies the set into a list for the filter and back into a HashSet, so equal layers collapse
     * to one entry.
     */
    private Set<Boundable> filterLayers(Set<Boundable> layers) {
        List<Boundable> objs = new ArrayList<>(layers);
        if (layerFilter != null) {
            objs = layerFilter.filter(objs);
        }
        AppLogger.logDebug("LayerProviderServce objects after filtering " + objs.size());
        return new HashSet<>(objs);
    }

    private void loadFromDatabase() {
        if (request == null) {
            return;
        }
        Set<Boundable> layers = filterLayers(cache.fetch(request.getLayers(), request.getFilter()));
        AppLogger.logDebug("LayerProviderServce  loadFromDataBase() " + layers.size());
        if (listener != null) {
            listener.onLayersReady(layers);
        }
    }

    /**
     * The listener gets the stored layers now and a second, RAM-based answer from handleDownloaded
     * once the extended tiles arrive.
     */
    private void loadFromDatabaseAndDownload() {
        if (request == null) {
            return;
        }
        Set<Boundable> layers = filterLayers(cache.fetch(request.getLayers(), request.getFilter()));
        AppLogger.logDebug("LayerProviderServce loadFromDataBaseAndDownload() " + layers.size());
        if (listener != null) {
            listener.onLayersReady(layers);
        }
        startDownload();
    }

    /**
     * Queries the index by bounds only, unlike the database paths, which also pass the tile keys.
     */
    private void loadFromRam() {
        if (request == null) {
            return;
        }
        Set<Boundable> layers = filterLayers(cache.query(request.getFilter()));
        AppLogger.logDebug("LayerProviderServce  loadFromRam() " + layers.size());
        if (listener != null) {
            listener.onLayersReady(layers);
        }
    }

    /**
     * Reports the failure for the current request and moves on, so one failed download does not
     * hold up the queue.
     */
    @Override
    public void onDownloadFailed() {
        AppLogger.logDebug("LayerProviderServce  downloadFail ");
        if (listener != null) {
            listener.onLayersError();
        }
        processNextRequest();
    }

    /**
     * Posts to the loader thread so the index rebuild runs in order with request handling.
     */
    @Override
    public void onLayersDownloaded(List<AdvertResponse> advertList) {
        loaderHandler.post(new Runnable() {
            @Override
            public void run() {
                handleDownloaded(advertList);
            }
        });
    }

    /**
     * Both the enqueue and the processing are posted to the loader thread. Processing starts only
     * when nothing is in progress or the current request was stamped more than 20 seconds ago;
     * otherwise the new request waits until the active one finishes.
     */
    public void requestLayers(LayerRequest layerRequest) {
        loaderHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (queue) {
                    queue.add(layerRequest);
                    if (request == null || request.isExpired()) {
                        loaderHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                processNextRequest();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Takes the head of the queue under its lock and lets the filter see it before planning. When
     * the queue is empty it clears request, so the next requestLayers starts processing again.
     */
    public void processNextRequest() {
        synchronized (queue) {
            if (queue.size() > 0) {
                request = queue.poll();
                if (layerFilter != null) {
                    layerFilter.onRequest(request);
                }
                determineRequestAction();
            } else {
                request = null;
            }
        }
    }

    public void stopDownloads() {
        downloader.stop();
    }

    /**
     * quitSafely lets messages that are already due finish, then ends the thread; runnables posted
     * after that do not run.
     */
    public void stopLoaderThread() {
        loaderThread.quitSafely();
    }

    /**
     * After cancelling the download, drops every runnable still queued on the loader thread,
     * including pending requestLayers posts and download results.
     */
    public void cancelPending() {
        downloader.cancel();
        loaderHandler.removeCallbacksAndMessages(null);
    }
}
