/*
 * Picks a LayerAction for a request from its zoom, the cache state and whether a download is
 * running; the checks run in order and the first match wins.
 */
package app.layers3;

import app.layers2.LayerProvider;
import download.Downloader;

public class LoadPlanner {
    private LayerProvider cache;
    private Downloader downloader;

    public LoadPlanner(LayerProvider cache, Downloader downloader) {
        this.cache = cache;
        this.downloader = downloader;
    }

    public LayerAction plan(LayerRequest request) {
        // Below zoom 10 nothing is loaded, and LayerProvider reports this as an error.
        if (request.getZoom() < 10d) {
            return LayerAction.DO_NOTHING;
        }

        boolean cached = cache.containsAll(request.getLayers());
        boolean freshCache = cache.isFresh(request.getLayers());
        boolean localStorage = cache.hasAllLocal(request.getLayers());
        boolean downloadServer = cache.hasAllRemote(request.getLayers());
        boolean downloadInProgress = downloader.isDownloading();

        if (freshCache && cached) {
            return LayerAction.LOAD_FROM_RAM;
        }

        if (!cached && downloadServer) {
            return LayerAction.LOAD_FROM_DATABASE;
        }

        if (downloadInProgress && localStorage) {
            return LayerAction.LOAD_FROM_DATABASE;
        }

        // Example: all tiles in RAM but not fresh, all stored locally and no download running
        // gives LOAD_FROM_DATABASE_AND_DOWNLOAD.
        if (localStorage && !downloadInProgress) {
            return LayerAction.LOAD_FROM_DATABASE_AND_DOWNLOAD;
        }

        if (!downloadInProgress) {
            return LayerAction.DOWNLOAD;
        }

        // Reached only while a download runs and the tiles are not all stored locally.
        return LayerAction.DO_NOTHING;
    }
}
