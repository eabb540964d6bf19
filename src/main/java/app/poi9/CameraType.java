/*
 * Maps integer camera codes to constants, and fromCode returns UNKNOWN when no constant carries
 * the code.
 */
package app.poi9;

public enum  CameraType  {
    SPEED_CAMERA_STATIC(1),
    TRAFFIC_LIGHT_SPEED_CAMERA(2),
    STATISTICS_SPEED_CAMERA(3),
    UNKNOWN(-1);

    private int value;

    CameraType(int value)
    {
        this.value = value;
    }
    public static CameraType fromCode(int code)
    {
        for ( CameraType type : values()) {
            if (type.value == code)
                return type;
        }
        return UNKNOWN;
    }

    /**
     * The bit position equals the code, so STATISTICS_SPEED_CAMERA (3) gives 8.
     */
    public long getFlag(){
        return 1<<value;
    }

    public int getCode() {
        return value;
    }
}
