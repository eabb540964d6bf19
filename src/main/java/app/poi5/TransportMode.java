/*
 * Leg transport modes with their proto codes. fromCode maps any code other than 0 or 1 to DRIVING.
 */
package app.poi5;

public enum TransportMode {
  DRIVING(0),
  FERRY(1);

  TransportMode(int code) {
    this.code = code;

  }

  int code;

  public int getCode() {
    return code;
  }

  public static TransportMode fromCode(int code){
    for(TransportMode mode : values() ) {
        if (mode.getCode() == code) return mode;
    }
    return DRIVING;
  }
}
