package app.poi2;

import eventbus.EventBus2;

/**
 * Carries one report about a POI over EventBus2. The id and the type are fixed at construction.
 */
public class PoiReportEvent {
	public enum PoiReportType {
		CONFIRM, CANCEL, CLOSE
	}

	private final PoiReportType type;
	private final long poiId;
	private boolean isAdvert = false;

	public PoiReportEvent(long poiId, PoiReportType type) {
		this.poiId = poiId;
		this.type = type;
	}
	
	/**
	 * Signals a report.
	 * @param poiId The POI id
	 * @param type The type of the report
	 */
	public static void confirm(long poiId, PoiReportType type) {
		final PoiReportEvent event = new PoiReportEvent(poiId, type);
		EventBus2.post(event);
	}
	
	/**
	 * Signals a report.
	 * @param poiId The POI id
	 * @param type The type of the report
	 */
	public static void cancel(long poiId, PoiReportType type) {
		final PoiReportEvent event = new PoiReportEvent(poiId, type);
		EventBus2.post(event);
	}
	
	/**
	 * Signals a report.
	 * @param poiId The POI id
	 * @param type The type of the report
	 */
	public static void close(long poiId, PoiReportType type) {
		final PoiReportEvent event = new PoiReportEvent(poiId, type);
		EventBus2.post(event);
	}
	
	public long getPoiId() {
         return poiId;
    }
	
	public PoiReportType getType() {
		return type;
    }

	@Override
	public String toString() {
		return "PoiReportEvent{" +
				"type=" + type +
				", poiId=" + poiId +
				", isAdvert=" + isAdvert +
				'}';
	}
}
