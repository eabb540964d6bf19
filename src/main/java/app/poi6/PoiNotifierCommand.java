/*
 * A command for the POI notifier: either notify about a POI at a given position, or cancel. The
 * constructors are private, so commands are only created and posted to EventBus2 through the two
 * static methods. A cancel command carries no position and a POI id of 0.
 */
package app.poi6;

import eventbus.EventBus2;
import app.task.AnalyticsEvent;
import app.tracking.GpsPosition;

public class PoiNotifierCommand implements AnalyticsEvent {
    private CommandType type;
    private GpsPosition poi;
    private long poiId;

    private PoiNotifierCommand(CommandType type) {
        this.type = type;
    }

    private PoiNotifierCommand(CommandType type, GpsPosition pair, long poi) {
        this.type = type;
        this.poi = pair;
        this.poiId = poi;
    }

    /**
     * Posts the command and returns; nothing is returned to the caller.
     */
    public static void cancelCommand() {
        EventBus2.post(new PoiNotifierCommand(CommandType.CANCEL));
    }

    public static void notifyPoiCommand(GpsPosition gpsPosition, long poi) {
        EventBus2.post(new PoiNotifierCommand(CommandType.NOTIFY_POI, gpsPosition, poi));
    }

    public PoiNotifierCommand.CommandType getType() {
        return type;
    }

    public long getPoiId() {
        return poiId;
    }

    public GpsPosition getPoi() {
        return poi;
    }

    public enum CommandType {
        NOTIFY_POI,
        CANCEL
    }
}
