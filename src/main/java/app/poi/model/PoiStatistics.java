/*
 * Copies seven counters from a Counters2 into named statistics. Only usersQuantity and
 * poisDistance have getters; the other five counts can be read only through toString.
 */
package app.poi.model;

import java.io.Serializable;

import app.messages2.Counters2;

public class PoiStatistics implements Serializable {

    private int speedCameraCount;
    private int policeCount;
    private int undercoversCount;
    private int dangerCount;
    private int inspectionCount;
    private int usersQuantity;
    private int poisDistance;

    public PoiStatistics(Counters2 counters) {
        // The mapping follows order, not names: hits go to speed cameras, misses to police,
        // evictions to undercovers, loads to danger, stores to inspections, flushes to users and
        // retries to distance. Both sides must change together to keep each count in its proper
        // field.
        this.speedCameraCount = counters.getHits();
        this.policeCount = counters.getMisses();
        this.undercoversCount = counters.getEvictions();
        this.dangerCount = counters.getLoads();
        this.inspectionCount = counters.getStores();
        this.usersQuantity = counters.getFlushes();
        this.poisDistance = counters.getRetries();
    }

    public int getPoisDistance() {
        return poisDistance;
    }

    public int getUsersQuantity() {
        return usersQuantity;
    }


    @Override
    public String toString() {
        return "PoiStatistics{" +
                "speedCameraCount=" + speedCameraCount +
                ", policeCount=" + policeCount +
                ", undercoversCount=" + undercoversCount +
                ", dangerCount=" + dangerCount +
                ", inspectionCount=" + inspectionCount +
                ", usersQuantity=" + usersQuantity +
                ", poisDistance=" + poisDistance +
                '}';
    }
}
