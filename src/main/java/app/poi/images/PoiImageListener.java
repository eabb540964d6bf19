package app.poi.images;

/**
 * Listener a PoiImageDownloader is created with; it is given no calls.
 */
public interface PoiImageListener {
}
