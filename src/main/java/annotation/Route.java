package annotation;

import routing.RouteSegment;

public class Route extends PointOfInterest {
    /**
     * Active is false and segments is null until their setters are called. Elapsed and steps start
     * at 0.
     */
    private boolean active;
    private RouteSegment segments;
    private long elapsed = 0;
    private int steps = 0;

    public Route(long markerId, int size, int bearing, long position) {
        super(markerId, size, bearing, position);
    }

    public RouteSegment getSegments() {
        return segments;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setSegments(RouteSegment segments) {
        this.segments = segments;
    }
}
