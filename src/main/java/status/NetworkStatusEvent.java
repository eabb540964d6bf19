package status;

/**
 * Posted when the network status changes.
 */
public class NetworkStatusEvent {
    private final int status;

    public NetworkStatusEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
