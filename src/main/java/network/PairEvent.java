package network;

/**
 * The network status and the POI service status, posted together whenever either changes.
 */
public class PairEvent {
    private final int first;
    private final int second;

    public PairEvent(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }

    /** The POI service status. */
    public int getState() {
        return second;
    }
}
