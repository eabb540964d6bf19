/*
 * Callbacks for measuring a road section: start with the POI id and speed limit, then each
 * location, then the end.
 */
package app.section;

import pl.lorletix.libraries.events.model.ILocation;

public interface SectionAchievementListener {
    void onNewLocation(ILocation location);
    void onMeasureEnd();
    void onMeasureStart(long poi_id, int  speedLimit);
}
