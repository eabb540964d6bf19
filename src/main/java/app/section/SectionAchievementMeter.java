/*
 * Averages speed samples over one road section and reports whether the ride stayed within the
 * limit. onMeasureStart stores the POI id and limit and resets the running totals. Each
 * onNewLocation adds a converted speed and posts the new average on EventBus2. onMeasureEnd posts
 * a SectionResultEvent carrying OK or FAIL.
 */
package app.section;

import app.init.task.DependentInitTask;
import app.logger.AppLogger;
import app.logging.TaggedLogger;
import app.tracking.RoadEventType;
import app.ui.helpers.SpeedConverter;

import eventbus.EventBus2;

import results.SectionResultMessage;

import pl.lorletix.libraries.events.model.ILocation;

public class SectionAchievementMeter implements SectionAchievementListener {

    private int count=0, speedLimit;
    private float average=0, sum=0;
    private long poiId = 0;
    private int maxSpeed =0;
    private SectionResultType result = SectionResultType.FAIL;
    private final TaggedLogger logger = new DependentInitTask("SectionAchievement", "yeti-log.txt");

    public SectionAchievementMeter() {
    }

    public enum SectionResultType
    {
        OK("przejazd prawidłowy"),
        FAIL("przejazd nieprawidłowy"),;

        private final String label;
        private SectionResultType(String label) {
            this.label = label;
        }


        @Override
        public String toString() {
            return "VelveVioResultType{" +
                    "name='" + label + '\'' +
                    '}';
        }
    }
    @Override
    public void onNewLocation(ILocation location) {
        if(location == null) return;
        AppLogger.logDebug("SectionAchievement"+"onNewLocation: ");
        int speed= SpeedConverter.msToKmh(location.getSpeed());
        if (speed> maxSpeed)
            maxSpeed =speed;
        sum += speed;
        count++;
        // Running mean of all samples since the last onMeasureStart. Posting casts it to int, so
        // 50.9 becomes 50.
        average = sum/ (float)count;
        EventBus2.post(new AverageSpeedEvent((int)average));
    }

    @Override
    public void onMeasureEnd() {
        RoadEventType end = RoadEventType.SECTION_POI_END;
        // OK needs at least one sample and an average no more than one above the limit. With a
        // limit of 50, samples of 40, 52 and 58 average 50.0 and pass, while an average of 51.5
        // fails.
        if ( count  != 0 && !( average > speedLimit +1) ) {
            result = SectionResultType.OK;
            EventBus2.post(new SectionResultEvent(new SectionResultMessage(result,end)));
            logger.log2("onMeasureEnd: poid - " + poiId + " rideResultOK" + " - send AchievementCompletedRequestMessage");
        } else{
            // Posts the current result, which is FAIL unless an earlier OK has not been cleared by
            // a new onMeasureStart.
            EventBus2.post(new SectionResultEvent(new SectionResultMessage(result,end)));
            logger.log2("onMeasureEnd: poid - " + poiId + "rideResultFail");
        }
    }

    @Override
    public void onMeasureStart(long poiId_, int speedLimit_) {
        logger.log2("onMeasureStart: poid - " + poiId_ + " speedLimit -  " + speedLimit_);
        poiId = poiId_;
        speedLimit = speedLimit_;
        // Without this reset, samples from the previous section would skew the new average.
        count = 0;
        average = 0;
        sum = 0;
        maxSpeed = 0;
        result = SectionResultType.FAIL;
    }
}
