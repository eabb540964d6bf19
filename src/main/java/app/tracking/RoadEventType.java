package app.tracking;

/**
 * The second constructor value is the category; entries without one get category 0.
 */
public enum RoadEventType {
	SPEED_CAMERA(1, 12),
	/** speed control */
	SPEED_CONTROL(2, 11),
	UNDERCOVER(3),
	/** dangerous place */
	DANGER(4, 7),
	/** inspection */
	INSPECTION(5, 10),
	/** traffic jam */
	TRAFFIC_JAM(6),
	/** advert */
	ADVERTISEMENT(8),
	/** black spot */
	BLACK_SPOT(10),
	/** in some places police spoted very often */
	FREQUENTLY_NOTIFIED_POLICE(11),

	SECTION_SPEED_CAMERA(12),
	RAILWAY_CROSSING_TURNPIKE(13),
	RAILWAY_CROSSING_NOTURNPIKE(14),
	AUTOSTOPPOI(15),
	/** accident */
	ACCIDENT(16, 9),
	/** stopped vehicle */
	STOPPED_VEHICLE(17, 6),
	/** traffic roadworks */
	ROADWORKS(18, 8),
	SECTION_POI_START(19),
	SECTION_POI_END(20),

	TRAFFIC_LIGHT_SPEED_CAMERA(21),

	GAMING_SECTION_POI_START(23),
	GAMING_SECTION_POI_END(24),

	/** Action POI */
	ACTION_POI(25),
	/** Statistics camera */
	STATISTICS_SPEED_CAMERA(26),

	ORLEN_DROP(99),
	PROFI_AUTO(100),
	/** Unknown */
	UNKNOWN(69), ;

	RoadEventType(int code, int category) {
		this.code = code;
		this.category = category;
	}

	/**
	 * The first entry with the code wins, and codes are unique here. Unlisted codes, e.g. 7,
	 * return UNKNOWN.
	 */
	public static RoadEventType fromCode(int code) {
		for (RoadEventType value : RoadEventType.values()) {
			if (value.getCode() == code) {
				return value;
			}
		}
		return UNKNOWN;
	}

	RoadEventType(int code) {
		this.code = code;
		this.category = 0;
	}

	public int getCode() {
		return code;
	}

	private final int code;
	private final int category;
}
