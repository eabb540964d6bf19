/*
 * Holds one int constant, value, whose upper half is 0x7f0e.
 */
package app.resources2;

public final class SingleResourceIdA {
   public static final int value = 0x7f0e0004;
   public SingleResourceIdA() { }
}
