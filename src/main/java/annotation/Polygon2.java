/*
 * Point of interest shaped as a polygon, with enabled, selected, opacity and side-count state;
 * sides start at 4.
 */
package annotation;

import app.camera.CameraLookup;

public class Polygon2 extends PointOfInterest {
    private boolean enabled, selected;
    private double opacity;
    private int sides = 4;

    public Polygon2(long markerId, int size, long position) {
        // Size and bearing are always passed as 0 here, and the counter is then set from
        // CameraLookup.mainCodeOf applied to a fixed code.
        super(markerId, 0, 0, position);
        setCounter(CameraLookup.mainCodeOf(0X20008L));
    }

    public double getOpacity() {
        return opacity;
    }

    public int getSides() {
        return sides;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setOpacity(double opacity) {
        this.opacity = opacity;
    }

    public void setSides(int sides) {
        this.sides = sides;
    }
}
