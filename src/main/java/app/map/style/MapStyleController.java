/*
 * Picks which map style is loaded for a MapMode and re-localizes label layers once a day or night
 * style finishes loading. The constructor picks night mode while the app state reports monitoring,
 * otherwise day mode. setMap stores the map and applies that pending mode. setMode always records
 * the requested mode, but it changes the style only when a map exists and the mode differs from
 * the last one applied. setViewportLabels switches three road label layers between map and
 * viewport text alignment.
 */
package app.map.style;

import android.graphics.Color;

import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.types.Formatted;

import navigation.map.MapHost;
import navigation.map.MapSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.daynight.ModeChangeListener;
import app.logger.AppLogger;
import app.map3.MapStyle;
import app.prefs.AppStateManager;
import app.prefs2.AppPreferences;
import app.prefs2.PrefKey;
import app.ui.helpers.ThemeManager;
import mode.MapMode;

/**
 * Applies the day, night or restriction style to the map and localizes its label layers.
 */
public class MapStyleController implements MapStyleListener<MapboxMap> {

    private static final int scrimColor = Color.parseColor("#77000000");

    MapHost mapView;
    private MapboxMap mapboxMap;


    /**
     * mode is the last requested mode and appliedMode the last one loaded. Both start as UNKNOWN,
     * so the first day, night or restriction request always differs from appliedMode and is
     * loaded.
     */
    private MapMode appliedMode = MapMode.UNKNOWN;
    private MapMode mode = MapMode.UNKNOWN;

    private final ModeChangeListener modeListener;
    private MapSettings mapState;

    public MapStyleController(final MapHost mapView, final ModeChangeListener listener, final MapSettings state) {
        this.mapState = state;
        this.modeListener = listener;
        this.mapView = mapView;

        ThemeManager.INSTANCE.resolveTheme(mapView.getContext());
        if (AppStateManager.getInstance().isMonitoring()) {
            mode = MapMode.NIGHT_MODE;
        } else {
            mode = MapMode.DAY_MODE;
        }
    }

    /**
     * Only the day and night loads re-localize labels; the restriction style is set without a load
     * callback.
     */
    private void onDayStyleLoaded(Style style) {
        updateLanguage();
    }

    private void onNightStyleLoaded(Style style) {
        updateLanguage();
    }

    /**
     * The alignment is rewritten only when it differs from the requested one: a "map" pitch
     * alignment becomes "viewport" in viewport mode, and any other value becomes "map" otherwise.
     * A missing style throws NullPointerException, which is logged, and the layer stays null and
     * is left alone.
     */
    private void applyRoadLayerMode(boolean viewportMode, String layerName) {
        SymbolLayer roadLayer = null;
        try {
            roadLayer = mapboxMap.getStyle().getLayerAs(layerName);
        } catch (NullPointerException e) {
            AppLogger.logDebug("NullPointerException" + e);
        }
        if (roadLayer != null) {
            if (roadLayer.getTextPitchAlignment().getValue().equals("map")) {
                if (viewportMode) {
                    roadLayer.setProperties(PropertyFactory.textRotationAlignment("viewport"),
                            PropertyFactory.textPitchAlignment("viewport"));
                }
            } else {
                if (!viewportMode) {
                    roadLayer.setProperties(PropertyFactory.textRotationAlignment("map"),
                            PropertyFactory.textPitchAlignment("map"));
                }
            }
        }
    }

    private void updateLanguage() {
        final boolean autoLanguage = AppPreferences.getBoolean(PrefKey.MAP_AUTO_LANGUAGE);
        final String selectedLanguage = AppPreferences.getString("SELECTED_LANGUAGE", "");
        // The preference string becomes the language only, with no country; the default empty
        // string gives a locale with an empty language.
        final Locale currentLocale = new Locale(selectedLanguage);
        applyLanguage(mapboxMap, currentLocale, autoLanguage);
    }

    private void applyLanguage(MapboxMap mapboxMap, Locale currentLocale, boolean autoLanguage) {
        List<Layer> layersRequiringLanguage = new ArrayList<>();
        Layer layer;
        LabelLanguageHelper labelLanguageHelper = new LabelLanguageHelper();
        for (String layerId : LabelLanguageHelper.labelLayerIds) {
            // getLayer returns null for ids absent from this style; such null entries fail the
            // instanceof check below and are skipped.
            layer = mapboxMap.getStyle().getLayer(layerId);
            layersRequiringLanguage.add(layer);
        }

        for (Layer singleLayer : layersRequiringLanguage) {
            if (singleLayer instanceof SymbolLayer) {
                com.mapbox.mapboxsdk.style.layers.PropertyValue<Formatted> textField = ((SymbolLayer) singleLayer).getTextField();

                // Text fields holding a literal value rather than an expression are left
                // unchanged.
                if (textField.isExpression()) {

                    try {
                        labelLanguageHelper.applyLabelLanguage(currentLocale, singleLayer, textField, autoLanguage);
                    } catch (NullPointerException | com.google.gson.JsonSyntaxException e) {
                        // A failure on one layer skips only that layer, and the remaining layers
                        // are still localized.
                        continue;
                    }
                }
            }
        }
    }

    @Override
    public void setMode(MapMode newMode, Boolean trigger) {
        mode = newMode;
        if (mapboxMap == null) {
            return;
        }
        if (appliedMode != null && appliedMode.equals(newMode)) {
            return;
        }
        appliedMode = newMode;
        // The host is uninitialized and the settings notified before the new style is requested.
        mapView.uninitialize(trigger);
        mapState.onMapModeChanged();
        // Modes other than these three, such as UNKNOWN, set no style, yet they still update
        // appliedMode and reach the listener.
        switch (newMode) {
            case DAY_MODE:
                mapboxMap.setStyle(MapStyle.NORMAL.getDayStyleUrl(),
                        style -> onDayStyleLoaded(style));
                break;
            case NIGHT_MODE:
                mapboxMap.setStyle(MapStyle.NORMAL.getNightStyleUrl(),
                        style -> onNightStyleLoaded(style));
                break;
            case RESTRICTION_MODE:
                mapboxMap.setStyle(MapStyle.RESTRICTION.getDayStyleUrl());
                break;
        }
        // setStyle loads asynchronously, so the listener hears of the change before the new style
        // has finished loading.
        modeListener.onModeChanged(newMode);
    }

    @Override
    public void setViewportLabels(boolean viewportMode) {
        applyRoadLayerMode(viewportMode, "road-label-large");
        applyRoadLayerMode(viewportMode, "road-label-medium");
        applyRoadLayerMode(viewportMode, "road-label-small");
    }

    @Override
    public void setMap(MapboxMap map) {
        this.mapboxMap = map;
        if (mode != null) {
            setMode(mode, false);
        }
    }
}
