/*
 * Point of interest for a route, holding an active flag and a Polygon2 of segments.
 */
package annotation;

import app.auth.Polygon2;

public class Route extends PointOfInterest {
    private boolean active;
    /**
     * Null until setSegments is called; the route keeps the reference it is given.
     */
    private Polygon2 segments;
    private long elapsed = 0;
    private int steps = 0;

    public Route(long markerId, int size, int bearing, long position) {
        super(markerId, size, bearing, position);
    }

    public Polygon2 getSegments() {
        return segments;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setSegments(Polygon2 segments) {
        this.segments = segments;
    }
}
