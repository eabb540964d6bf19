/*
 * Defines the lifecycle, handler and listener hooks shared by POI downloaders; subclasses
 * implement fetchPois and isActive and report results through the PoiListener.
 */
package app.poi3;

import java.util.List;

import app.poi.model.PoiStatistics;

import poi2.PoiInfo;

import pl.lorletix.libraries.events.model.ILocation;
import pl.lorletix.mobi.android.vwfs.services.common.implementation.TaskHandler;

public abstract class PoiDownloaderBase {

    public void onStart() {
    }

    /**
     * Both setters only store the reference, and subclasses read handler and listener directly, so
     * both must be set before a subclass uses them.
     */
    public void setHandler(TaskHandler handler) {
        this.handler = handler;
    }

    public void setListener(PoiListener listener) {
        this.listener = listener;
    }

    public void onStop() {
    }

    public abstract void fetchPois(ILocation location);

    public abstract boolean isActive();

    protected PoiListener listener;

    protected TaskHandler handler;

    public interface PoiListener {

        void onPoisLoaded(List<PoiInfo> pois, ILocation location);

        void onLocationFailed(ILocation location);

        void onRequestInfo(PoiStatistics information);

    }
}
