package mapregion;

/**
 * The map could not give its visible region.
 */
public class MapRegionException extends RuntimeException {
}
