/*
 * Marker that adds a long position and a layer, which starts at -1 until setLayer is called.
 */
package annotation;

import app.camera.CameraLookup;

public class PointOfInterest extends Marker {
    protected int layer = -1;
    private long position;

    public PointOfInterest(long markerId, int size, int bearing, long position) {
        super(markerId, size, bearing);
        this.position = position;
    }

    public int getLayer() {
        return layer;
    }

    public long getPosition() {
        return position;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    @Override
    public String toString() {
        // Puts the label CameraLookup gives for the position between "Poi: " and Marker's suffix,
        // giving for example "Poi: " + label + " | id = 7".
        return "Poi: " + CameraLookup.labelOf(position) + super.toString();
    }
}
