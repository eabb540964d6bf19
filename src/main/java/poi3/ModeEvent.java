/*
 * Analytics event carrying a NORMAL or ADJUSTED mode, which PoiServiceManager uses to choose its
 * location source.
 */
package poi3;

import app.task.AnalyticsEvent;

public class ModeEvent implements AnalyticsEvent {
    public enum Mode {
        NORMAL, ADJUSTED
    }

    private Mode mode;

    public ModeEvent(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }


}
