/*
 * Service POI kinds that expose only a bit flag: 1 shifted by the code, so PROFI_AUTO_POI gives 4.
 */
package app.poi9;

public enum  ServicePoiType {

    ADVERTISING_POI(1),
    PROFI_AUTO_POI(2),
    UNKNOWN(-1);

    private int value;

    ServicePoiType(int value)
    {
        this.value = value;
    }

    public long getFlag(){
        return 1<<value;
    }
}
