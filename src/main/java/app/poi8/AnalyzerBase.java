/*
 * Base of a state machine that turns a list of VelveVioInfo entries and the current location into
 * polygons keyed by id. Each concrete state tracks one poi id, picks the next state through
 * context.setState, and reports itself via getState. analyze is the entry point, and measure holds
 * the per-state logic.
 */
package app.poi8;

import java.util.List;
import java.util.Map;

import annotation.Polygon2;
import app.poi.VelveVioInfo;
import pl.lorletix.libraries.events.model.ILocation;
import velvevio.VelveVioAnalyzer;

public abstract class AnalyzerBase {
    protected VelveVioAnalyzer context;
    protected boolean disabled = false;

    public AnalyzerBase(VelveVioAnalyzer context) {
        this.context = context;
    }

    /**
     * Implementations return null or a map from poi id to polygon, and may switch the context's
     * state as a side effect.
     */
    public abstract Map<Long, Polygon2> measure(List<VelveVioInfo> info, ILocation location);

    /**
     * measure runs even when disabled, so its state changes still happen. Only the returned map is
     * dropped, and null is returned instead.
     */
    public Map<Long, Polygon2> analyze(List<VelveVioInfo> info, ILocation location) {
        Map<Long, Polygon2> polygons = measure(info, location);
        if (disabled) return null;
        return polygons;
    }

    public abstract void setPoiId(long id);

    public abstract AnalyzerState getState();


    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }
}
