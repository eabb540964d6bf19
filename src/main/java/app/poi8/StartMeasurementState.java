/*
 * Transitional phase lasting one update. It finds the tracked poi, emits a one-sided polygon
 * carrying the begin-to-end distance and the distance to end, and at once hands the same poi id to
 * ON_MEASURE. If the poi is missing, the state falls back to UNKNOWN.
 */
package app.poi8;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import annotation.Polygon2;
import app.poi.VelveVioInfo;
import pl.lorletix.libraries.events.model.ILocation;
import velvevio.VelveVioAnalyzer;

public class StartMeasurementState extends AnalyzerBase {

    private long poiId = -1;

    public StartMeasurementState(VelveVioAnalyzer context) {
        super(context);
    }

    @Override
    public Map<Long, Polygon2> measure(List<VelveVioInfo> info, ILocation location) {
        HashMap<Long, Polygon2> result = new HashMap<>();

        // poi ktory poi jest przetwarzany
        VelveVioInfo spi = null;
        for (VelveVioInfo i: info) {
            // The loop has no break, so the last entry with a matching id wins.
            if (i.getId() == poiId) spi = i;
        }

        if (spi == null) {
            // Nie ma poi o tym id
            context.setState(AnalyzerState.UNKNOWN, -1);
            return null;
        }

        Polygon2 polygon = new Polygon2(spi.getId(), -1, spi.getFlags());
        polygon.setSides(1);
        polygon.setOpacity(spi.getBeginPosition().roundedDistanceTo(spi.getEndPosition()));
        polygon.setSize(spi.getDistanceToEnd());
        // Keyed by the polygon's marker id rather than directly by the poi id.
        result.put(polygon.getMarkerId(), polygon);

        context.setState(AnalyzerState.ON_MEASURE, poiId);

        return result;
    }

    @Override
    public void setPoiId(long id) {
        poiId = id;
    }

    @Override
    public AnalyzerState getState() {
        return AnalyzerState.START_MEASUREMENT;
    }
}
