package download;

import java.util.List;

import app.auth.ItemsRequest;
import app.auth.ProtobufResponse;
import app.auth.ItemsResponse;
import app.init.task.DependentInitTask;
import maplayer.TileKey;

/**
 * Downloads map tiles (advert POIs and traffic areas) with one MAP_DATA request for all asked
 * tiles and hands the answers to the listener.
 */
public class Downloader implements downloader.Downloader.Listener<ItemsRequest, ItemsResponse> {
    private final DependentInitTask logger;
    private final DownloadListener listener;
    private final downloader.Downloader<ItemsRequest, ItemsResponse> requests;
    private boolean downloading;

    public Downloader(DependentInitTask logger, DownloadListener listener) {
        this.logger = logger;
        this.listener = listener;
        requests = new downloader.Downloader.Builder<ItemsRequest, ItemsResponse>(this).build();
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void download(List<TileKey> tiles) {
        ItemsRequest request = new ItemsRequest();
        for (TileKey tile : tiles) {
            request.addItem(tile.getBounds());
        }
        logger.log2("download " + tiles.size() + " tiles");
        downloading = true;
        requests.sendRequest(request);
    }

    public void cancel() {
        requests.cancelJobs();
        downloading = false;
    }

    public void stop() {
        requests.uninitialize();
        downloading = false;
    }

    @Override
    public void onSuccess(ItemsRequest request, ItemsResponse response) {
        downloading = false;
        listener.onLayersDownloaded(response.getItems());
    }

    @Override
    public void onNetworkFail(ItemsRequest request) {
        downloading = false;
        listener.onDownloadFailed();
    }

    @Override
    public void onCustomError(ItemsRequest request, ProtobufResponse response) {
        downloading = false;
        listener.onDownloadFailed();
    }
}
