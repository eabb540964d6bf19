/*
 * Maps integer section-camera POI codes to constants, and fromCode yields UNKNOWN when nothing
 * matches.
 */
package app.poi9;

public enum  SectionCameraPoiType {

    SECTION_SPEED_CAMERA_POI(1),
    UNKNOWN(-1);

    private int value;

    SectionCameraPoiType(int value)
    {
        this.value = value;
    }

    public static SectionCameraPoiType fromCode(int code)
    {
        for ( SectionCameraPoiType type : values()) {
            if (type.getCode() == code)
                return type;
        }
        return UNKNOWN;
    }

    /**
     * SECTION_SPEED_CAMERA_POI, with code 1, gives flag 2, computed as an int shift.
     */
    public long getFlag(){
        return 1<<value;
    }

    public int getCode() {
        return value;
    }
}
