/*
 * Caches the latest location from onLocation and uses it in enrich to set distance and course on a
 * PoiInfo. A section camera (VelveVioInfo) gets distance and bearing to both ends, and then one
 * end is picked as its main distance and course. Any other point gets a single distance and
 * bearing to its location. enrich does nothing until onLocation has been called at least once.
 */
package app.poi.prefs;

import app.poi.VelveVioInfo;

import app.ui.helpers.DistanceCalculator;

import pl.lorletix.libraries.events.model.ILocation;
import pl.lorletix.mobi.android.vwfs.services.location.YanosikLocation;

import poi2.PoiInfo;

public class PoiLocationEnricher implements PoiEnricher {
    private ILocation location;

    @Override
    public void onLocation(ILocation location) {
        // Each call replaces the previous location, so only the most recent one is used.
        this.location = new YanosikLocation(location);
    }

    @Override
    public void enrich(PoiInfo pointOfInterest) {
        if (location == null) return;
        if (pointOfInterest instanceof VelveVioInfo) {
            VelveVioInfo velveVioInfo = (VelveVioInfo) pointOfInterest;
            float startDistance = location.roundedDistanceTo(velveVioInfo.getBeginPosition());
            float endDistance = location.roundedDistanceTo(velveVioInfo.getEndPosition());
            // The cast truncates toward zero; for example, 123.7 m is stored as 123.
            int startDistanceInt = (int) startDistance;
            velveVioInfo.setDistanceToStart(startDistanceInt);
            int endDistanceInt = (int) endDistance;
            velveVioInfo.setDistanceToEnd(endDistanceInt);
            int startOffset = DistanceCalculator.bearingBetween(location, velveVioInfo.getBeginPosition());
            int endOffset = DistanceCalculator.bearingBetween(location, velveVioInfo.getEndPosition());
            velveVioInfo.setStartOffset(startOffset);
            velveVioInfo.setEndOffset(endOffset);
            // use the section start only when it is closer and lies ahead
            if (startDistance < endDistance) {
                // The start is used only when its bearing is above 270 or below 90, and exactly 90
                // or 270 counts as not qualifying. Example: start at 200 m with bearing 30 and end
                // at 900 m gives distance 200 and course 30; with a start bearing of 180 the end's
                // 900 m and its bearing are used instead.
                if (startOffset > 270 || startOffset < 90) {
                    velveVioInfo.setDistance(startDistanceInt);
                    velveVioInfo.setCourse(startOffset);
                } else {
                    velveVioInfo.setDistance(endDistanceInt);
                    velveVioInfo.setCourse(endOffset);
                }
            } else {
                // When the end is as close as the start or closer, the end is used whatever its
                // bearing.
                velveVioInfo.setDistance(endDistanceInt);
                velveVioInfo.setCourse(endOffset);
            }
        } else {
            // The bearing is an int held in a float and cast back, so its value is unchanged,
            // while the distance is truncated.
            float distance = location.roundedDistanceTo(pointOfInterest.getLocation());
            float course = DistanceCalculator.bearingBetween(location, pointOfInterest.getLocation());
            pointOfInterest.setDistance((int) distance);
            pointOfInterest.setCourse((int) course);
        }

    }
}
