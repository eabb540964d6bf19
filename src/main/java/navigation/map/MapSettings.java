package navigation.map;

/**
 * Told by MapStyleController when the map switches between its day, night and restriction styles.
 */
public interface MapSettings {
    void onMapModeChanged();
}
