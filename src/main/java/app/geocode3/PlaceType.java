/*
 * Maps integer codes to place categories, with a reverse lookup that falls back to UNKNOWN for any
 * code not listed.
 */
package app.geocode3;

public enum PlaceType {
	/** City */
	CITY(1),
	/** Town */
	TOWN(2),
	/** Village */
	VILLAGE(3),
	/** POI */
	POI(4),
	/** Advert POI */
	ADVERT_POI(5),
	/** DB_POI */
	DB_POI(6),
	/** user place */
	USER_PLACE(666),
	/** Unknown */
	UNKNOWN(69);

	PlaceType(int code) {
		this.code = code;
	}

	/**
	 * Scans every constant in turn, so an unlisted code such as 7 returns UNKNOWN, exactly as 69
	 * does.
	 */
	public static PlaceType fromCode(int code) {
		for (PlaceType pt : PlaceType.values()) {
			if (pt.getCode() == code) {
				return pt;
			}
		}
		return UNKNOWN;
	}

	public int getCode() {
		return code;
	}

	private final int code;
}
