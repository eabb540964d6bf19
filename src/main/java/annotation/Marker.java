/*
 * Base marker with an id, a tag, a size and a bearing; equality uses the id and the tag, and two
 * bearing checks classify orientation.
 */
package annotation;

public class Marker {

    /**
     * Static, so every marker shares one value through getDefaultRadius.
     */
    public static int defaultRadius = 10;
    protected long tag;
    protected long counter;
    protected int index = -1;
    protected int size, bearing, flags = 0;
    protected final long markerId;

    public Marker(long markerId, int size, int bearing) {
        this.markerId = markerId;
        this.size = size;
        this.bearing = bearing;
    }

    public boolean isFlipped() {
        // Needs a bearing strictly between 90 and 270 and a size above 100: bearing 180 with size
        // 150 is flipped, but with size 100 it is not.
        return bearing > 90 && bearing < 270 && size > 100;
    }

    public boolean isUpright() {
        // 90 and 270 count as upright; bearings below 0 or above 360 are neither upright nor
        // flipped.
        return bearing >= 0 && bearing <= 90 || bearing >= 270 && bearing <= 360;
    }

    public int getIndex() {
        return index;
    }

    public int getBearing() {
        return bearing;
    }

    public int getSize() {
        return size;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Marker)) return false;
        Marker marker = (Marker) o;
        if (markerId != marker.markerId) return false;
        // Only markerId and tag decide equality; size, bearing, counter and the other fields are
        // ignored.
        return tag == marker.tag;
    }

    public long getMarkerId() {
        return markerId;
    }

    public long getCounter() {
        return counter;
    }

    public int getDefaultRadius() {
        return defaultRadius;
    }

    @Override
    public int hashCode() {
        // Folds each long to an int by xoring its high and low halves, matching equals; markerId 1
        // with tag 0 gives 31.
        return (int)(markerId ^ (markerId >>> 32)) * 31 + (int)(tag ^ (tag >>> 32));
    }

    public int getFlags() {
        return flags;
    }

    public void setTag(long tag) {
        this.tag = tag;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setBearing(int bearing) {
        this.bearing = bearing;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    @Override
    public String toString() {
        return " | id = " + markerId;
    }
}
