package download;

import java.util.List;

import app.advert.AdvertResponse;

public interface DownloadListener {
    void onLayersDownloaded(List<AdvertResponse> advertList);

    void onDownloadFailed();
}
