/*
 * Turns DynamicPoiInfo points into Annotation markers. createResults skips handled points and,
 * when that preference is on, takes points that pass an extended-notify rule. Otherwise a new
 * point is admitted only if its course is between 0 and 60 or 300 and 360 and its distance is
 * within getRadius. Points already shown skip that test, and every non-extended point over size
 * 1950 is dropped. Close, cancel and confirm act only on points whose low 16 flag bits equal 1.
 */
package ui;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import annotation.Annotation;

import app.camera.CameraLookup;
import app.logger.AppLogger;
import app.poi.DynamicPoiInfo;
import app.prefs2.AppPreferences;
import app.prefs2.PrefKey;
import app.filter.ItemFilter;
import app.ui.helpers.SpeedConverter;

import pl.lorletix.libraries.events.model.ILocation;

public class DynamicPoiAnalyzer extends AbstractPoiAnalyzer<DynamicPoiInfo, Annotation> {
    /**
     * Set only by getRadius when it returns 1500, and reset before each new point, so it reflects
     * just the last getRadius call.
     */
    private boolean highSpeed;

    public DynamicPoiAnalyzer(int type, ItemFilter poiFilter) {
        super(type, poiFilter);
    }

    /**
     * Index and layer come from the previous marker so a running timer and the layer survive each
     * rebuild. A first-time marker gets index -1, meaning no timer.
     */
    private Annotation buildPoi(DynamicPoiInfo poiInfo, Annotation currentPoi) {
        final Annotation poi = new Annotation(poiInfo.getId(), poiInfo.getDistance(), poiInfo.getCourse(), poiInfo.getFlags(), poiInfo.getLastNotify());
        poi.setText(poiInfo.getNick());
        poi.setTimestamp(poiInfo.getLastNotify());
        poi.setPriority(poiInfo.getRating());
        poi.setVisible(shouldInform(poiInfo, currentPoi));
        poi.setCounter(CameraLookup.mainCodeOf(poiInfo.getFlags()));
        poi.setPosition(poiInfo.getFlags());

        if (currentPoi != null) {
            poi.setIndex(currentPoi.getIndex());
            poi.setLayer(currentPoi.getLayer());
        } else {
            poi.setIndex(-1);
        }

        return poi;
    }

    private boolean shouldInform(DynamicPoiInfo newPoi, Annotation currentPoi) {
        final boolean textInform = currentPoi != null && currentPoi.isVisible();
        final boolean distanceInform = newPoi.getDistance() < 350;
        return textInform || distanceInform;
    }

    /**
     * For points with this extra-bits value, 70 km/h or more gives a fixed 1500 in place of the
     * default. For example, 25 m/s (90 km/h) gives 1500, while 15 m/s (54 km/h) gives
     * getDefaultRadius(15) = 600.
     */
    protected int getRadius(DynamicPoiInfo poi, int speed) {
        if ((poi.getExtraBits() << 16) == 131072L) {
            if(SpeedConverter.msToKmh(speed) < 70){
                return super.getDefaultRadius(speed);
            } else {
                highSpeed = true;
                return 1500;
            }
        }
        else
            return super.getDefaultRadius(speed);
    }

    @Override
    protected Map<Long, Annotation> createResults(ILocation location, List<DynamicPoiInfo> newPois) {
        highSpeed = false;
        final Map<Long, Annotation> poiMap = new HashMap<>();

        for (final DynamicPoiInfo poiInfo : newPois) {
            if (handledPoiIds.contains(poiInfo.getId())) {
                continue;
            }
            final Annotation currentPoi = activePois.get(poiInfo.getId());
            final Annotation poi = buildPoi(poiInfo, currentPoi);

            int course = poiInfo.getCourse();
            int distance = poiInfo.getDistance();

            ////powiadamianie od 49 do 110 km/h
            if(AppPreferences.getBoolean3(PrefKey.INFORM_EXTENDED_NOTIFY) && poiInfo.getDistance() <= 1600 && SpeedConverter.msToKmh(location.getSpeed()) >= 48.99 && SpeedConverter.msToKmh(location.getSpeed()) < 110 && (poiInfo.getCourse() < 45 || poiInfo.getCourse() > 315 ) && ( (poiInfo.getExtraBits() << 16) == 262144L || (poiInfo.getExtraBits() << 16) == 524288L)) {
                AppLogger.logDebug("PoiAnalyzer - extended " + CameraLookup.labelOf(poiInfo.getFlags()) + " | id: " + poiInfo.getId() + " | -- inExtended --");
                poiMap.put(poiInfo.getId(), poi);
                continue;
            }
            if (currentPoi == null) {
                highSpeed = false;
                // Because || stops early, getRadius runs only when the course passes, so highSpeed
                // stays false for rejected courses.
                if (!((course >= 0 && course <= 60) || (course >= 300 && course <= 360)) || distance > getRadius(poiInfo, (int) location.getSpeed())) {
                    continue;
                }
                else{
                    if(highSpeed){
                        // Example: at distance 900 with a speedLimit value of 90, the difference
                        // 810 exceeds 300, so the layer is set to 90.
                        if(distance - CameraLookup.speedLimit(poiInfo.getFlags()) > 300){
                            poi.setLayer(CameraLookup.speedLimit(poiInfo.getFlags()));
                        }
                    }
                }
            }

            if (poi.getSize() > 1950) {
                continue;
            }

            AppLogger.logDebug("DynamicPoi informing about poi.getID = " + poiInfo.getId());
            AppLogger.logDebug("DynamicPoi informing about poi.getPoiType = " + CameraLookup.labelOf(poiInfo.getFlags()));
            poiMap.put(poiInfo.getId(), poi);
        }
        return poiMap;
    }

    @Override
    public void onPoiCancel(long poiId) {
        if ((this.getPoiFlags(poiId) & 0xffff) != 1) {
            return;
        }
        super.onPoiCancel(poiId);
    }

    @Override
    public void onPoiClose(long poiId) {
        if ((this.getPoiFlags(poiId) & 0xffff) != 1) {
            return;
        }
        super.onPoiClose(poiId);
    }

    @Override
    public void onPoiConfirm(long poiId) {
        if ((this.getPoiFlags(poiId) & 0xffff) != 1) {
            return;
        }
        super.onPoiConfirm(poiId);
    }

}
