package poistates;

import pl.lorletix.libraries.events.model.ILocation;
import poi.download.PoiDownloadState;
import poi.download.PoiDownloadStateContext;
import poi.download.PoiDownloadStatus;
import poi3.PoiListener;

/**
 * POIs are loaded around getLocation(): they are downloaded again once the driver is
 * getRedownloadDistance() metres away from there, or on the next location after a timeout.
 */
public class PoiStateThird extends PoiDownloadState {

	public PoiStateThird(PoiListener listener, PoiDownloadStateContext controller) {
		super(listener, controller);
	}

	@Override
	protected PoiDownloadStatus createState() {
		return PoiDownloadStatus.OK;
	}

	@Override
	public void onNewLocation(ILocation location) {
		if (!listener.isActive() && (getLocation() == null || location.roundedDistanceTo(getLocation()) >= getRedownloadDistance())) {
			listener.onLocation(location);
		}
	}

	@Override
	public void onTimeout() {
		changeState(PoiDownloadStatus.UNKNOWN);
	}
}
