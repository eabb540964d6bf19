/*
 * Point of interest carrying a text label, which stays null until setText is called.
 */
package annotation;

public class Label extends PointOfInterest {

    private String text;

    public Label(long markerId, int size, int bearing, long position) {
        super(markerId, size, bearing, position);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
