/*
 * Maps integer codes for control POI kinds to constants, and fromCode returns UNKNOWN for any code
 * without a match. It has no bit flag.
 */
package app.poi9;

public enum ControlPoiType  {

    SPEED_CHECKER_POI(1),
    DROP_COUNTER_POI(2),
    UNKNOWN(-1);

    private int value;

    ControlPoiType(int value)
    {
        this.value = value;
    }

    public static ControlPoiType fromCode(int value)
    {
        for ( ControlPoiType type : values()) {
            if (type.getCode() == value)
                return type;
        }
        return UNKNOWN;
    }

    public int getCode() {
        return value;
    }
}
