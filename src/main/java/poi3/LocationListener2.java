/*
 * Callback contract for location updates; PoiAnalyzerService implements it.
 */
package poi3;

import pl.lorletix.libraries.events.model.ILocation;

public interface LocationListener2 {

    void onLocation(ILocation location);

}
