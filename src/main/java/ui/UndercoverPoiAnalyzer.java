/*
 * Shows at most one Label marker: the closest point of the filtered list, with text from a string
 * resource chosen by the point's category. firstSeenTime records when the current closest point
 * first became a marker. Once it has stayed shown past the timeout, its id is marked handled, so
 * the next update shows nothing. The pruneHandled override drops only ids whose point left the
 * list, with no distance rule, and resets the service's last-seen id when it is among them. Close,
 * cancel and confirm act only on points whose low 16 flag bits equal 4.
 */
package ui;

import android.content.Context;
import android.os.SystemClock;

import annotation.Label;

import app.camera.CameraLookup;
import app.filter.ItemFilter;
import app.logger.AppLogger;
import app.poi.CategorizedPoiInfo;
import app.resources2.MainApplication;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import pl.lorletix.libraries.events.model.ILocation;

import poi2.PoiInfo;
import poi3.PoiAnalyzerService;

public class UndercoverPoiAnalyzer extends AbstractPoiAnalyzer<CategorizedPoiInfo, Label> {
    private final Context context = MainApplication.getAppContext();
    /**
     * Reset whenever the closest point is not already a shown marker.
     */
    private long firstSeenTime;
    private final long timeout;


    public UndercoverPoiAnalyzer(int type, ItemFilter poiFilter) {
        super(type, poiFilter);
        this.timeout = 15 * 1000;
    }

    @Override
    protected Map<Long, Label> createResults(ILocation location, List<CategorizedPoiInfo> newPois) {
        final Map<Long, Label> poiMap = new HashMap<>();
        CategorizedPoiInfo closestPoi = null;

        if (newPois.isEmpty()) {
            // Null makes update clear all markers.
            return null;
        }

        for (final CategorizedPoiInfo poi : newPois) {
            if (closestPoi == null || poi.getDistance() < closestPoi.getDistance()) {
                closestPoi = poi;
            }
        }

        AppLogger.logDebug("UndercoverPoiAnalyzer - analyzeAndGetResults - " + closestPoi.getId());

        // Once the closest point is handled, nothing is shown, even if a farther point is still
        // unhandled.
        if (handledPoiIds.contains(closestPoi.getId())) {
            return null;
        }

        if (isTracked(closestPoi.getId())) {
            // Example: first seen at 100000 ms, an update at 115001 ms marks the id handled. This
            // call still returns the marker, and the next one returns null.
            if (firstSeenTime + timeout < SystemClock.elapsedRealtime()) {
                handledPoiIds.add(closestPoi.getId());
            }
        } else {
            firstSeenTime = SystemClock.elapsedRealtime();
        }

        AppLogger.logDebug("UndercoverPoiAnalyzer - analyzeAndGetResults - creating Inform Status");
        final Label poi = new Label(closestPoi.getId(), closestPoi.getDistance(), closestPoi.getCourse(), closestPoi.getFlags());
        // The category value is passed to Context.getString as a string resource id.
        poi.setText(context.getString(closestPoi.getCategory()));
        poi.setPosition(closestPoi.getFlags());
        poi.setCounter(CameraLookup.mainCodeOf(closestPoi.getFlags()));

        poiMap.put(closestPoi.getId(), poi);

        return poiMap;
    }

    @Override
    protected void pruneHandled() {
        Iterator<Long> idIterator = handledPoiIds.iterator();

        while (idIterator.hasNext()) {
            Long id = idIterator.next();
            boolean found = false;

            for (final PoiInfo poi : pois) {
                if (id != poi.getId()) {
                    continue;
                }
                found = true;
                break;
            }

            if (!found) {
                if(PoiAnalyzerService.getLastSeenId() == id){
                    PoiAnalyzerService.setLastSeenId(-1);
                }
                idIterator.remove();
            }
        }
    }

    @Override
    public void onPoiCancel(long poiId) {
        if ((this.getPoiFlags(poiId) & 0xffff) != 4) {
            return;
        }
        super.onPoiCancel(poiId);
    }

    @Override
    public void onPoiClose(long poiId) {
        if ((this.getPoiFlags(poiId) & 0xffff) != 4) {
            return;
        }
        super.onPoiClose(poiId);
    }

    @Override
    public void onPoiConfirm(long poiId) {
        if ((this.getPoiFlags(poiId) & 0xffff) != 4) {
            return;
        }
        super.onPoiConfirm(poiId);
    }

}
