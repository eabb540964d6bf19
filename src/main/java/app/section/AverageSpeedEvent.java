/*
 * Carries a whole-number running average speed, posted by SectionAchievementMeter after each
 * location sample.
 */
package app.section;

public class AverageSpeedEvent {
    int speed;
    public AverageSpeedEvent(int avSpeed){
        this.speed = avSpeed;
    }
}
