/*
 * Idle phase that looks for a poi to follow. Without a candidate, it picks the poi nearest its
 * start that qualifies and whose notify polygon contains the location. With a candidate, it
 * re-finds that poi each update and counts how steadily the distance to its start shrinks. After
 * enough approach steps inside the notify polygon, it hands the candidate to START_INFORM. Every
 * call returns null, so this state never emits polygons.
 */
package app.poi8;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import annotation.Polygon2;
import app.logger.AppLogger;
import app.poi.VelveVioInfo;
import app.ui.helpers.PolygonChecker;
import pl.lorletix.libraries.events.model.ILocation;
import velvevio.VelveVioAnalyzer;
import velvevio.VelveVioUtils;

public class UnknownState extends AnalyzerBase {

    private long poiId = -1;


    private int count = 0;
    /**
     * Smallest distance to start seen since the last reset. It starts at Integer.MAX_VALUE, so the
     * first sighting always counts as an approach.
     */
    private int bestDistance = Integer.MAX_VALUE;


    public UnknownState(VelveVioAnalyzer context) {
        super(context);

    }

    @Override
    public Map<Long, Polygon2> measure(List<VelveVioInfo> info, ILocation location) {

        // Sorts the caller's list in place, so the first match in the search below is the poi
        // nearest its start.
        Collections.sort(info, new VelveVioUtils.ByDistanceToStartComparator());

        VelveVioInfo velveVio = null;

        if (poiId < 0) {
            for (VelveVioInfo spi : info) {
                // Only pois whose start is no farther away than their end, and whose end offset is
                // out of range, are considered.
                if (spi.getDistanceToStart() <= spi.getDistanceToEnd()) {
                    if (!VelveVioUtils.isEndOffsetInRange(spi)) {
                        if (PolygonChecker.isInsidePolygon(spi.getNotifyPolygon(), location)) {
                            velveVio = spi;
                            poiId = spi.getId();
                            break;
                        }
                    }
                }
            }
        } else {
            for (VelveVioInfo spi : info) {
                if (spi.getId() == poiId) {
                    velveVio = spi;
                }
            }
        }

        // Either the candidate vanished or no poi qualified, so all tracking fields are reset.
        if(velveVio == null) {
            setPoiId(-1);
            return null;
        }

        // While the start offset is in range, the update returns without counting.
        if (VelveVioUtils.isStartOffsetInRange(velveVio)) {
            return null;
        }

        // Trace: from MAX_VALUE, a distance of 300 gives count 1 and best 300. Then 297 gives
        // count 2 and best 297, while 296 is within 2, so nothing changes.
        if (bestDistance - velveVio.getDistanceToStart() > 2) { //raz jestes blizsej
            count++;
            bestDistance = velveVio.getDistanceToStart();
            AppLogger.logDebug("VelveVioAnalyzer UNKNOWN_STATE candidate++: " + count);
        }

        // bestDistance is not raised here. From best 297, a reading of 303 (6 farther) lowers
        // count once, and each later reading that stays that far lowers it again.
        if (bestDistance - velveVio.getDistanceToStart() < -5) { //a raz jestes bardzo dalej
            if (count > 0) {
                count--;
                AppLogger.logDebug("VelveVioAnalyzer UNKNOWN_STATE candidate--: " + count);
            }
        }

        context.getLogger().logDebug("candidate id: " + poiId + " count: " + count);

        // At least four net approach steps are needed, and the location must also be inside the
        // notify polygon.
        if (count > 3) {
            if(PolygonChecker.isInsidePolygon(velveVio.getNotifyPolygon(), location)) {
                context.setState(AnalyzerState.START_INFORM, poiId);
            }
        }

        return null;
    }

    @Override
    public void setPoiId(long id) {
        // The argument is ignored; any call clears the candidate, the counter and the best
        // distance.
        poiId = -1;
        count = 0;
        bestDistance = Integer.MAX_VALUE;
    }

    @Override
    public AnalyzerState getState() {
        return AnalyzerState.UNKNOWN;
    }
}
