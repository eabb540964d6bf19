/*
 * Tracks a poi through its final stretch. Each update looks up the poi, counts how often the
 * location lies outside its measurement polygon, and emits a three-sided polygon with zero
 * opacity, sized by the distance to the end. Leaving the polygon too often returns to UNKNOWN.
 * Getting close to the end with the end offset in range hands over to END_MEASURMENT.
 */
package app.poi8;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import annotation.Polygon2;
import app.poi.VelveVioInfo;
import app.ui.helpers.PolygonChecker;
import pl.lorletix.libraries.events.model.ILocation;
import velvevio.VelveVioAnalyzer;
import velvevio.VelveVioUtils;

public class On500mState extends AnalyzerBase {

    /**
     * Net count of outside-polygon updates; inside updates lower it, but never below 0.
     */
    private int count = 0;
    private long poiId = -1;

    public On500mState(VelveVioAnalyzer context) {
        super(context);
    }

    @Override
    public Map<Long, Polygon2> measure(List<VelveVioInfo> info, ILocation location) {
        HashMap<Long, Polygon2> result = new HashMap<>();

        // poi ktory poi jest przetwarzany
        VelveVioInfo spi = null;
        for (VelveVioInfo i: info) {
            if (i.getId() == poiId) {
                spi = i;
                break;
            }
        }

        if (spi == null) {
            // Nie ma poi o tym id
            context.setState(AnalyzerState.UNKNOWN, -1);
            return null;
        }

        // Tolerates short excursions. Outside, inside, outside leaves count at 1, while seven
        // straight outside updates reach 7 and exceed the limit.
        if (PolygonChecker.isInsidePolygon(spi.getMeasurementPolygon(), location)) {
            if (count > 0) {
                count--;
            }
        } else {
            count++;
        }

        if (count > 6) {
            context.setState(AnalyzerState.UNKNOWN, -1);
            return null;
        }

        Polygon2 currentState = context.getResultMap().get(spi.getId());

        Polygon2 polygon = new Polygon2(spi.getId(), 0, spi.getFlags());
        polygon.setFlags(spi.getSpeedLimit());
        polygon.setSelected(true);
        polygon.setIndex(currentState == null ? -1 : currentState.getIndex());
        polygon.setEnabled(true);
        polygon.setSides(3);
        polygon.setOpacity(0.);
        polygon.setSize(spi.getDistanceToEnd());
        result.put(spi.getId(), polygon);

        // Switching state here still lets this update return its polygon and notify the config.
        if (VelveVioUtils.isEndOffsetInRange(spi) && spi.getDistanceToEnd() < 100) {
            context.setState(AnalyzerState.END_MEASURMENT, poiId);
        }

        // Reached only when the poi was found and the outside limit was not exceeded.
        context.getConfig().onNewLocation(location);

        return result;
    }

    @Override
    public void setPoiId(long id) {
        count = 0;
        poiId = id;
    }

    @Override
    public AnalyzerState getState() {
        return AnalyzerState.ON_500M;
    }
}
