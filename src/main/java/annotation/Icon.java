package annotation;

public class Icon extends PointOfInterest {

    public Icon(long iconRange, int size, int bearing, long hid, long position) {
        super(iconRange, size, bearing, position);
        // The hid argument is kept as the inherited counter.
        counter = hid;
    }
}
