/*
 * Picks one point to show as a single marker. The source's points pass a StatusFilter, and each
 * point within 7000 is scored as distance times a factor, with the lowest score winning. The
 * factor grows for points whose course is off to the side or behind and for points other than the
 * last pick, so previousPoi biases later calls toward keeping the current choice. The winner
 * becomes an Icon, Polygon2, Annotation or Route according to its point class.
 */
package ui;

import app.camera.CameraLookup;
import app.device.Registry;
import app.filter.ItemFilter;
import app.filter.StatusFilter;
import app.logger.AppLogger;
import app.poi.AdvertPoi;
import app.poi.DynamicPoi;
import app.poi.VelveVio;
import app.poi.StaticPoi;
import app.poi.TimestampedPoi;

import annotation.Annotation;
import annotation.Icon;
import annotation.Marker;
import annotation.Polygon2;
import annotation.Route;

import java.util.List;

import pl.lorletix.libraries.events.model.ILocation;

import poi2.PoiInfo;
import poi3.PoiAnalyzerService;

public class NearestPoiAnalyzer {
    /**
     * These three coefficients shape the course factor between 60 and 300. Course 90 gives -2.25 +
     * 9 + 1 = 7.75, and course 180 gives -9 + 18 + 1 = 10. They are public and mutable.
     */
    public static float quadraticCoeff = -0.00027777778f;
    public static float linearCoeff = 0.1f;
    public static float constantCoeff = 1.0f;

    /**
     * Added to the factor of every point other than the previous pick. With the previous pick
     * ahead at 900 (score 900), another point ahead at 400 scores 3 × 400 = 1200 and does not take
     * over.
     */
    public static float changePenalty = 2.0f;
    /**
     * Added to an advert's distance, so adverts rank as if 1000 farther away.
     */
    public static int advertBonus = 1000;

    private final ItemFilter poiFilter = new StatusFilter();
    private Marker selectedPoi;
    private Marker previousPoi;
    private ILocation location;
    private int count = 0;
    private PoiAnalyzerService source;


    public NearestPoiAnalyzer(PoiAnalyzerService source) {
        this.source = source;
    }

    public void setLocation(ILocation location) {
        this.location = location;
    }

    private float getCourseFactor(int course) {
        float x = quadraticCoeff * course * course + linearCoeff * course + constantCoeff;

        if (course < 60 || course > 300)
            x = 1;
        return x;
    }

    public void analyze() {
        // Cleared first so an empty list leaves no selection; the early return below leaves
        // previousPoi unchanged.
        selectedPoi = null;
        final List<PoiInfo> list = poiFilter.filter(source.getPois());
        if (list.isEmpty()) {
            return;
        }

        AppLogger.logDebug("NearestPoiAnalyzer -=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-= ");

        float value = Float.MAX_VALUE;

        for (final PoiInfo distPoi : list) {
            if ((!(Registry.getSettingsProvider().isPoiGroupHidden()) || distPoi.getPoiType() != 16) && distPoi.getDistance() <= 7000) {
                if (distPoi instanceof AdvertPoi) {
                    if (!((AdvertPoi) distPoi).isMiniatureEnabled()) {
                        continue;
                    }
                }
                float courseFactor = getCourseFactor(distPoi.getCourse());
                float changeFactor = 0;
                if (previousPoi != null && previousPoi.getMarkerId() != distPoi.getId()) {
                    changeFactor = changePenalty;
                }
                float poiFactor = courseFactor + 0.0f + changeFactor;
                int poiDistance = distPoi.getDistance();
                // Distances under 50 count as 50, so points at 10 and 40 with equal factors tie.
                if(poiDistance <= 50) poiDistance = 50;

                if (distPoi instanceof AdvertPoi) {
                    poiDistance = poiDistance + advertBonus;
                }
                float poiValue = poiFactor * poiDistance;
                AppLogger.logDebug("NearestPoiAnalyzer - poiFactor poiType: " + CameraLookup.labelOf(distPoi.getFlags()) + " | group: " + distPoi.getPoiType() + " | distance: " + distPoi.getDistance() + " | value: " + poiValue + " | courseFactor: " + courseFactor + " | advertFactor " + 0.0f + " | changeFactor " + changeFactor);
                // The comparison is strict, so on equal scores the earlier point in the list keeps
                // the lead. The best score is updated even when the point matches none of the four
                // classes below; in that case selectedPoi keeps its earlier value from this loop.
                if (poiValue < value) {
                    if (distPoi instanceof AdvertPoi) {
                        selectedPoi = new Icon(distPoi.getId(), distPoi.getDistance(), distPoi.getCourse(), ((TimestampedPoi) distPoi).getPoiImage(), distPoi.getFlags());
                    } else if (distPoi instanceof VelveVio) {
                        selectedPoi = new Polygon2(distPoi.getId(), 0, distPoi.getFlags());
                        selectedPoi.setSize(distPoi.getDistance());
                        selectedPoi.setBearing(distPoi.getCourse());
                        selectedPoi.setFlags(((VelveVio) distPoi).getSpeedLimit());
                        selectedPoi.setCounter(CameraLookup.mainCodeOf(distPoi.getFlags()));
                    } else if (distPoi instanceof DynamicPoi) {
                        selectedPoi = new Annotation(distPoi.getId(), distPoi.getDistance(), distPoi.getCourse(), distPoi.getFlags(), ((DynamicPoi) distPoi).getLastNotify());
                        selectedPoi.setCounter(CameraLookup.mainCodeOf(distPoi.getFlags()));
                    } else if (distPoi instanceof StaticPoi) {
                        selectedPoi = new Route(distPoi.getId(), distPoi.getDistance(), distPoi.getCourse(), distPoi.getFlags());
                        selectedPoi.setCounter(CameraLookup.mainCodeOf(distPoi.getFlags()));
                        selectedPoi.setFlags(((StaticPoi) distPoi).getSpeedLimit());
                    }
                    value = poiValue;
                }
            }
        }
        previousPoi = selectedPoi;
    }

    public Marker getSelectedPoi() {
        return selectedPoi;
    }

}
