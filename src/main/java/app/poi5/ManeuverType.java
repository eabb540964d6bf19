/*
 * Maneuver kinds with their proto integer codes. fromCode turns any unknown code into CONTINUE.
 */
package app.poi5;

public enum ManeuverType {
  TURN(0),
  DEPART(1),
  ARRIVE(2),
  CONTINUE(3),
  ROUNDABOUT(4),
  FORK(5);

  int code;

  ManeuverType(int code) {
    this.code = code;
  }

  public int getCode() {
    return code;
  }

  public static ManeuverType fromCode(int code){
    for(ManeuverType direction : values() ) {
        if (direction.getCode() == code) return direction;
    }
    return CONTINUE;
  }

}
