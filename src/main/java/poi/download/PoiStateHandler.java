package poi.download;

/**
 * Takes the distance, from the last download, after which POIs are downloaded again.
 */
public interface PoiStateHandler {
	void setRedownloadDistance(int distance);
}
