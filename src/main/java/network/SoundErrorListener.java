package network;

/**
 * Told when the POI data has gone stale.
 */
public interface SoundErrorListener {
    void onPoiOutdated();
}
