/*
 * Extends a point of interest with a display priority, free text, a timestamp and a visibility
 * flag, all held as plain mutable fields.
 */
package annotation;

public class Annotation extends PointOfInterest {

    private int priority = 0;
    private String text = "";
    /**
     * Set by the constructor and by setTimestamp; priority starts at 0, text at the empty string
     * and visible at false.
     */
    private long timestamp;
    private boolean visible;

    public Annotation(long markerId, int size, int bearing, long position, long timestamp) {
        super(markerId, size, bearing, position);
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
