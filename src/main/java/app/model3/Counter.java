/*
 * Mutable holder for one int count, set by the constructor and changeable through its setter.
 */
package app.model3;

public class Counter {

    private int count;

    public Counter(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
