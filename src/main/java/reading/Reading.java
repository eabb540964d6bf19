/*
 * Holds one integer value, exposed read-only through getValue.
 */
package reading;

public class Reading {

    private int value;

    public int getValue() { return value; }
}
