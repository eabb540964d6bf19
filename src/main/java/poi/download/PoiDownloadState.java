/*
 * Base for the states of the POI download machine run by PoiDownloadStateContext. Each subclass
 * names its status through createState and overrides event hooks as needed. It moves the machine
 * with changeState, which goes back to the context. By default a failure moves to FAIL, a success
 * to OK, and the other hooks do nothing.
 */
package poi.download;

import pl.lorletix.libraries.events.model.ILocation;
import poi3.PoiListener;

public abstract class PoiDownloadState implements PoiStateHandler {
	
	private final PoiDownloadStatus state;
	private final PoiDownloadStateContext controller;
	protected final PoiListener listener;
	private int redownloadDistance = 7000;

	public PoiDownloadState(PoiListener listener, PoiDownloadStateContext controller) {
		this.listener = listener;
		this.controller = controller;
		// createState runs inside this constructor, before subclass fields are initialized, so it
		// must not read them.
		this.state = createState();
	}

	protected abstract PoiDownloadStatus createState();

	protected final void changeState(PoiDownloadStatus state) {
		this.controller.setState(state);
	}

	public ILocation getLocation() {
		return controller.getLocation();
	}

	/**
	 * Reports three quarters of the configured distance. With the default 7000 this returns 5250.
	 */
	public int getRedownloadDistance() {
		// The cast truncates: a distance of 1001 gives 750.75 and returns 750.
		return (int) (redownloadDistance * 0.75f);
	}

	public PoiDownloadStatus getState() {
		return state;
	}

	public void onEnter() {
	}

	public void onTimeout() {
	}

	public void onNewLocation(ILocation location) {
	}

	public void onExit() {
	}

	public void onFailure(ILocation location) {
		changeState(PoiDownloadStatus.FAIL);
	}

	public void onSuccess(ILocation location) {
		changeState(PoiDownloadStatus.OK);
	}

	@Override
	public void setRedownloadDistance(int distance) {
		this.redownloadDistance = distance;
	}
}
