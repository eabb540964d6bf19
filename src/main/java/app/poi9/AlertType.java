/*
 * Maps integer alert codes to enum constants. fromCode scans all values and falls back to UNKNOWN
 * when none matches.
 */
package app.poi9;

public enum AlertType{

    POLICE(1),
    SPEED_CAMERA_DYNAMIC(2),
    INSPECTION(3),
    DANGER(4),
    STOPPED_VEHICLE(5),
    ACCIDENT(6),
    ROADWORKS(7),
    UNDERCOVER(8),
    UNKNOWN(-1);

    int value;
    AlertType(int value)
    {
        this.value = value;
    }

    public static AlertType fromCode(int code)
    {
        for ( AlertType type : values()) {
            if (type.getCode() == code)
                return type;
        }
        return UNKNOWN;
    }
    /**
     * POLICE, with code 1, gives 2. The shift is done in int and then widened to long.
     */
    public long getFlag(){
        return 1<<value;
    }

    public int getCode() {
        return value;
    }
}
