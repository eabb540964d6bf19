/*
 * Turn directions with proto codes 0 to 8. fromCode returns STRAIGHT for any code outside that
 * range, so a bad code reads as going straight.
 */
package app.poi5;

public enum TurnDirection {
  NONE(0),
  UTURN(1),
  SHARP_RIGHT(2),
  STRAIGHT(3),
  RIGHT(4),
  SLIGHT_RIGHT(5),
  SLIGHT_LEFT(6),
  LEFT(7),
  SHARP_LEFT(8);

  TurnDirection(int code) {
    this.code = code;
  }

  int code;

  public int getCode() {
    return code;
  }


  public static TurnDirection fromCode(int code){
    for(TurnDirection direction : values() ) {
        if (direction.getCode() == code) return direction;
    }
    return STRAIGHT;
  }

}
