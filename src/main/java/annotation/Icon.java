package annotation;

public class Icon extends PointOfInterest {

    public Icon(long markerId, int size, int bearing, long counter, long position) {
        super(markerId, size, bearing, position);
        // The counter argument is kept as the inherited counter.
        this.counter = counter;
    }
}
