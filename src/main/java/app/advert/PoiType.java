package app.advert;

/**
 * Kind of an advertised map point, sent as its index here.
 */
public enum PoiType {
    OTHER, GAS_STATION, CHARGING_STATION, GAS_CHARGING_STATION, POPUP;

    public static PoiType fromCode(int code) {
        return code > 0 && code < values().length ? values()[code] : OTHER;
    }
}
