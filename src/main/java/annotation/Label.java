package annotation;

public class Label extends PointOfInterest {

    /**
     * Null until setText is called, unlike Annotation's empty default.
     */
    private String text;

    public Label(long uuid, int size, int bearing, long position) {
        super(uuid, size, bearing, position);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
