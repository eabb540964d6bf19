/*
 * Statuses that key the state objects held by PoiDownloadStateContext.
 */
package poi.download;

public enum PoiDownloadStatus {
	UNKNOWN, FAIL, OK
}
