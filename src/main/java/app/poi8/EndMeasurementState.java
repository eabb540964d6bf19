/*
 * Final phase of a tracked measurement. While the tracked poi is still in the input list, each
 * update sets the context location. The first update emits a four-sided selected polygon, and
 * later updates return null until the state ends the measurement and falls back to UNKNOWN. If the
 * poi disappears from the list, the state goes straight to UNKNOWN without calling onMeasureEnd.
 */
package app.poi8;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import annotation.Polygon2;
import app.poi.VelveVioInfo;
import pl.lorletix.libraries.events.model.ILocation;
import velvevio.VelveVioAnalyzer;

public class EndMeasurementState extends AnalyzerBase {

    /**
     * Updates seen in this state; 0 means the polygon has not yet been emitted.
     */
    private int count = 0;
    private long poiId = -1;

    public EndMeasurementState(VelveVioAnalyzer context) {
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

        Polygon2 currentState = context.getResultMap().get(spi.getId());

        Polygon2 polygon = new Polygon2(spi.getId(), 0, spi.getFlags());
        polygon.setFlags(spi.getSpeedLimit());
        polygon.setSelected(true);
        // Keeps the index already stored for this poi in the context's result map, or -1 when
        // there is none.
        polygon.setIndex(currentState == null ? -1 : currentState.getIndex());
        polygon.setSides(4);
        result.put(spi.getId(), polygon);

        context.setLocation(location);

        // Trace: the first call sees count 0, emits the polygon and sets count to 1. Calls two to
        // four raise it to 4 and return null. The fifth call makes it 5, so onMeasureEnd runs and
        // the state resets.
        if (count > 0) {
            count++;
            if (count > 4) { // still in this state after several updates: reset
                context.getConfig().onMeasureEnd();
                context.setState(AnalyzerState.UNKNOWN, -1);
            }
            return null;
        }

        count++;

        return result;
    }

    @Override
    public void setPoiId(long id) {
        // Resetting count lets the polygon be emitted again for the newly assigned poi.
        count = 0;
        poiId = id;
    }

    @Override
    public AnalyzerState getState() {
        return AnalyzerState.END_MEASURMENT;
    }
}
