/*
 * Mutable holder for one int value, set at construction or replaced through setValue.
 */
package app.model3;

public class IntHolder {

    private int value;

    public IntHolder(int value) {
        this.value = value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
