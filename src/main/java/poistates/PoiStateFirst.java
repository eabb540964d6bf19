package poistates;

import pl.lorletix.libraries.events.model.ILocation;
import poi.download.PoiDownloadState;
import poi.download.PoiDownloadStateContext;
import poi.download.PoiDownloadStatus;
import poi3.PoiListener;

/**
 * No POIs yet: each new location starts a download unless one is already running.
 */
public class PoiStateFirst extends PoiDownloadState {

	public PoiStateFirst(PoiListener listener, PoiDownloadStateContext controller) {
		super(listener, controller);
	}

	@Override
	protected PoiDownloadStatus createState() {
		return PoiDownloadStatus.UNKNOWN;
	}

	@Override
	public void onNewLocation(ILocation location) {
		if (!listener.isActive()) {
			listener.onLocation(location);
		}
	}
}
