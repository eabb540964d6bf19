/*
 * Lists the POI kinds, each with an integer code from 1 to 7, and fromCode maps a code back to its
 * constant.
 */
package poi2;

/** Typy POI */
public enum PoiType {
	DYNAMIC_POI(1),
	STATIC_POI(2),
	UNDERCOVER_POI(3),
	SECTION_POI(4),
	ADVERT_POI(5),
	ACTION_POI(6),
	SPEED_CHECKER_POI(7);

	private final int code;

	PoiType(int code) {
		this.code = code;
	}

	public static PoiType fromCode(int code) {
		switch (code) {
			case 1: return DYNAMIC_POI;
			case 2: return STATIC_POI;
			case 3: return UNDERCOVER_POI;
			case 4: return SECTION_POI;
			case 5: return ADVERT_POI;
			case 6: return ACTION_POI;
			case 7: return SPEED_CHECKER_POI;
			// Any code outside 1-7 gives null, so callers must check the result.
			default: return null;
		}
	}

	public int getCode() {
		return code;
	}
}
