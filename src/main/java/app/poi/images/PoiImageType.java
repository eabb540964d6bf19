package app.poi.images;

/**
 * Rodzaj obrazka pobieranego
 */
public enum PoiImageType {
    /**
     * The lower-case name of each constant is the cache subfolder for its images.
     */
    INFORM_MAIN, INFORM_MAP, MINIATURE
}
