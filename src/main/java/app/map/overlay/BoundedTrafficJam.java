/*
 * Holds the data of one traffic jam, copied from a MapArea at construction, and exposes it as a
 * Boundable. Its box spans only the first and last coordinates of its line. Two jams are equal,
 * and compare as 0, only when their lines match element by element and their delays match.
 * hashCode uses the line alone, which stays consistent with that test. The line array must be
 * non-null and non-empty, and its elements non-null, for bounds and comparison to work.
 */
package app.map.overlay;

import java.util.Arrays;

import app.advert.MapArea;
import app.layers2.Boundable;
import app.layers2.FloatRect;
import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates;

public class BoundedTrafficJam implements Comparable, Boundable {

    /**
     * Every field is set once in the constructor. Only line and delayInSeconds take part in
     * equality, and only line in the hash.
     */
    private int speed;

    private float lengthInMeter;

    private Coordinates[] line;

    private int deltaSpeedToBefore;

    private String cityName;

    private String streetName;

    private boolean isRepeatable;

    private boolean isAccident;

    private boolean isRoadwork;

    private int delayInSeconds;

    /**
     * Each field takes a MapArea getter of a different name: speed from getId, deltaSpeedToBefore
     * from getLevel, delayInSeconds from getScale, and the three flags from isVisible,
     * isHighlighted and isEnabled. The points array is stored as returned, not duplicated.
     */
    public BoundedTrafficJam(MapArea streetJam) {
        speed = streetJam.getId();
        lengthInMeter = streetJam.getDistance();
        line = streetJam.getPoints();
        deltaSpeedToBefore = streetJam.getLevel();
        cityName = streetJam.getName();
        streetName = streetJam.getAddress();
        isRepeatable = streetJam.isVisible();
        isAccident = streetJam.isHighlighted();
        isRoadwork = streetJam.isEnabled();
        delayInSeconds = streetJam.getScale();
    }

    @Override
    public int compareTo(Object o) {
        if (o instanceof BoundedTrafficJam) {
            BoundedTrafficJam anotherInstance = (BoundedTrafficJam) o;
            if (anotherInstance.line.length == this.line.length){
                for (int index = 0; index < line.length; index++){
                    // A null element in the other jam's line throws here.
                    if (!anotherInstance.line[index].equals(line[index])){
                        return 1;
                    }
                }
                // The delay is checked only after the whole line has matched.
                return this.delayInSeconds == anotherInstance.delayInSeconds ? 0 : 1;
            } else {
                return 1;
            }
        } else {
            return 1;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof BoundedTrafficJam) {
            BoundedTrafficJam anotherInstance = (BoundedTrafficJam) o;
            if (anotherInstance.line.length == this.line.length){
                for (int index = 0; index < line.length; index++){
                    if (!anotherInstance.line[index].equals(line[index])){
                        return false;
                    }
                }
                return this.delayInSeconds == anotherInstance.delayInSeconds;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public FloatRect getBounds() {
        // An empty line throws ArrayIndexOutOfBoundsException. A one-point line gives a zero-size
        // box, because both ends are the same element.
        Coordinates leftTop = line[0];
        Coordinates rightBottom = line[line.length - 1];
        // Latitude goes in the first and third slots and longitude in the second and fourth.
        // Middle points of the line are ignored.
        return new FloatRect(
                (float) Math.min(leftTop.getLatitude(), rightBottom.getLatitude()),
                (float) Math.min(leftTop.getLongitude(), rightBottom.getLongitude()),
                (float) Math.max(leftTop.getLatitude(), rightBottom.getLatitude()),
                (float) Math.max(leftTop.getLongitude(), rightBottom.getLongitude())
        );
    }

    @Override
    public int hashCode() {
        // Two jams that differ only in delay are unequal but share this hash, which the equals
        // contract allows.
        return Arrays.hashCode(line);
    }

    @Override
    public String toString() {
        // Arrays.toString prints each coordinate of the line rather than the array reference.
        return "BoundedTrafficJam{" +
                "speed=" + speed +
                ", length_in_meter=" + lengthInMeter +
                ", line=" + Arrays.toString(line) +
                ", delta_speed_to_before=" + deltaSpeedToBefore +
                ", city_name='" + cityName + '\'' +
                ", street_name='" + streetName + '\'' +
                ", is_repeatable=" + isRepeatable +
                ", is_accident=" + isAccident +
                ", is_roadwork=" + isRoadwork +
                ", delayInSeconds=" + delayInSeconds +
                '}';
    }
}
