package results;

import app.section.SectionAchievementMeter.SectionResultType;
import app.tracking.RoadEventType;

/**
 * Outcome of one section measurement and the road event that ended it.
 */
public class SectionResultMessage {
    private final SectionResultType result;
    private final RoadEventType event;

    public SectionResultMessage(SectionResultType result, RoadEventType event) {
        this.result = result;
        this.event = event;
    }
}
