/*
 * Warns about an approaching poi. Each update finds the tracked poi, counts updates where the
 * location is outside its notify polygon, and emits a polygon with sides 0, sized by the distance
 * to the start. Ten outside updates return to UNKNOWN. Entering the measurement polygon switches
 * to START_MEASUREMENT and tells the config that measurement has begun, passing the poi's speed
 * limit.
 */
package app.poi8;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import annotation.Polygon2;
import app.logger.AppLogger;
import app.poi.VelveVioInfo;
import app.ui.helpers.PolygonChecker;
import pl.lorletix.libraries.events.model.ILocation;
import velvevio.VelveVioAnalyzer;

public class StartInformState extends AnalyzerBase {

    private long poiId = -1;
    // number of updates outside the notify polygon
    private int count = 0;

    public StartInformState(VelveVioAnalyzer context) {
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
            AppLogger.logDebug("VelveVioAnalyzerStartInformState - velveVio = null ");
            context.setState(AnalyzerState.UNKNOWN, -1);
            return null;
        }

        // The counter only rises, and returning inside the notify polygon does not lower it. Ten
        // outside updates in total, not in a row, end tracking.
        if (!PolygonChecker.isInsidePolygon(spi.getNotifyPolygon(), location)) {
            count++;
            AppLogger.logDebug("VelveVioAnalyzer StartInformState - outOfPolygon: " + count);
        }

        // This check comes before the measurement polygon test, so the tenth outside update resets
        // the state even when the location is inside the measurement polygon.
        if (count >= 10) {
            context.setState(AnalyzerState.UNKNOWN, -1);
            return null;
        }

        if (PolygonChecker.isInsidePolygon(spi.getMeasurementPolygon(), location)) {
            // There is no return here, so after switching state this update still builds and
            // returns its polygon.
            context.setState(AnalyzerState.START_MEASUREMENT, spi.getId());
            context.getConfig().onMeasureStart(poiId, spi.getSpeedLimit());
        }

        Polygon2 currentState = context.getResultMap().get(spi.getId());

        Polygon2 polygon = new Polygon2(spi.getId(), 0, spi.getFlags());
        polygon.setFlags(spi.getSpeedLimit());
        polygon.setOpacity(spi.getBeginPosition().roundedDistanceTo(spi.getEndPosition()));
        polygon.setSelected(true);
        polygon.setIndex(currentState == null ? -1 : currentState.getIndex());
        polygon.setEnabled(true);
        polygon.setSides(0);
        polygon.setSize(spi.getDistanceToStart());
        result.put(spi.getId(), polygon);

        return result;
    }

    @Override
    public void setPoiId(long id) {
        // Restarts the outside counter for the newly assigned poi.
        count = 0;
        poiId = id;
    }

    @Override
    public AnalyzerState getState() {
        return AnalyzerState.START_INFORM;
    }
}
