/*
 * Holds a single int constant, LAYOUT_ID, assigned in the static block.
 */
package app.resources2;

public final class ResourceIds {
  public static final int LAYOUT_ID;

  static {
    LAYOUT_ID = 2130903043;
  }
}
