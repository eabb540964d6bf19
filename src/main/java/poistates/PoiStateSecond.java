package poistates;

import poi.download.PoiDownloadStateContext;
import poi.download.PoiDownloadStatus;
import poi3.PoiListener;

/**
 * The last download failed: retried like the first one, on the next new location.
 */
public class PoiStateSecond extends PoiStateFirst {

	public PoiStateSecond(PoiListener listener, PoiDownloadStateContext controller) {
		super(listener, controller);
	}

	@Override
	protected PoiDownloadStatus createState() {
		return PoiDownloadStatus.FAIL;
	}
}
