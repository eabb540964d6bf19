/*
 * Tracks a poi while its measurement is running. Each update finds the poi, counts updates outside
 * its measurement polygon, and emits a two-sided polygon sized by the distance to the end, whose
 * opacity carries the rounded begin-to-end distance. Too many outside updates drop back to
 * UNKNOWN. Within 500 of the end, the state moves on to ON_500M for the same poi.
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

public class OnMeasureState extends AnalyzerBase {

    private long poiId = -1;

    /**
     * Same hysteresis as On500mState: outside updates add one, inside updates subtract one down to
     * 0, and a value above 6 ends tracking.
     */
    private int count = 0;

    public OnMeasureState(VelveVioAnalyzer context) {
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
        polygon.setOpacity(spi.getBeginPosition().roundedDistanceTo(spi.getEndPosition()));
        polygon.setSelected(true);
        polygon.setIndex(currentState == null ? -1 : currentState.getIndex());
        polygon.setEnabled(true);
        polygon.setSides(2);
        polygon.setSize(spi.getDistanceToEnd());
        result.put(spi.getId(), polygon);

        // The bound is inclusive, so a distance to end of exactly 500 already switches state. The
        // polygon for this update is still returned.
        if (spi.getDistanceToEnd() <= 500) {
            context.setState(AnalyzerState.ON_500M, poiId);
        }

        context.getConfig().onNewLocation(location);

        return result;
    }

    @Override
    public void setPoiId(long id) {
        // Assigning a poi restarts the outside counter, so an earlier poi's excursions do not
        // carry over.
        this.poiId = id;
        count = 0;
    }

    @Override
    public AnalyzerState getState() {
        return AnalyzerState.ON_MEASURE;
    }
}
