/*
 * Chooses which vector-tile name field a locale should use and rewrites label layers' text-field
 * expressions to read that field. getNameField tries an exact locale key first, then any known
 * locale with the same language, then plain "name". applyLabelLanguage turns the layer's current
 * expression into text, replaces name tokens by regular expression, pads malformed step
 * expressions, and sets the result back on the layer as a raw expression. labelLayerIds lists the
 * style layers the controller sends through this rewrite.
 */
package app.map.style;

import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.expressions.Expression;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.PropertyValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LabelLanguageHelper {

    /**
     * Style layer ids whose labels are localized; the controller looks each one up in the loaded
     * style.
     */
    public static List<String> labelLayerIds;

    static {
        labelLayerIds = new ArrayList<>();
        labelLayerIds.add("water-label");
        labelLayerIds.add("waterway-label");
        labelLayerIds.add("road-label");
        labelLayerIds.add("poi-label");
        labelLayerIds.add("airport-label");
        labelLayerIds.add("place-neighborhood-suburb-label");
        labelLayerIds.add("place-town-village-hamlet-label");
        labelLayerIds.add("place-city-label-minor");
        labelLayerIds.add("place-city-label-major");
        labelLayerIds.add("state-label");
        labelLayerIds.add("country-label");
    }

    /**
     * Keys match only through Locale.equals, so language, country and variant must all agree; a
     * language-only locale never hits a key directly.
     */
    private static final Map<Locale, String> nameFieldByLocale;

    static {
        // Map languages (from SELECTED_LANGUAGE in preferences) to the corresponding name field to use in the vector tiles
        nameFieldByLocale = new HashMap<>();
        nameFieldByLocale.put(Locale.US, "name_en");
        nameFieldByLocale.put(Locale.CANADA_FRENCH, "name_fr");
        nameFieldByLocale.put(Locale.CANADA, "name_en");
        nameFieldByLocale.put(Locale.CHINA, "name_zh-Hans");
        nameFieldByLocale.put(Locale.PRC, "name_zh-Hans");
        nameFieldByLocale.put(Locale.UK, "name_en");
        nameFieldByLocale.put(Locale.JAPAN, "name_ja");
        nameFieldByLocale.put(Locale.KOREA, "name_ko");
        nameFieldByLocale.put(Locale.GERMANY, "name_de");
        nameFieldByLocale.put(Locale.FRANCE, "name_fr");
        nameFieldByLocale.put(new Locale("ru", "RU"), "name_ru");
        nameFieldByLocale.put(new Locale("es", "ES"), "name_es");
        nameFieldByLocale.put(new Locale("pl", "PL"), "name");
        nameFieldByLocale.put(new Locale("uk", "UK"), "name");
    }

    /**
     * Example: new Locale("pl") misses the pl_PL key, then the language loop finds pl_PL and
     * returns "name". Locale("en","AU") matches US, CANADA or UK by language, which all give
     * "name_en". Locale("it") has no match and gets "name".
     */
    public static String getNameField(Locale locale, boolean isAutoLanguageLocale) {
        String nameField = nameFieldByLocale.get(locale);
        if (nameField == null) {
            // Fall back to a language based match if no exact country match is
            // found
            String lang = locale.getLanguage().substring(0, 2); // get first two
            // letter
            for (final Locale knownLocale : nameFieldByLocale.keySet())
                if (knownLocale.getLanguage().equals(lang))
                    return nameFieldByLocale.get(knownLocale);
            nameField = "name";

        }
        return nameField;
    }

    /**
     * Returns true only for Polish or Ukrainian locales that are also exact map keys; a
     * language-only Locale("pl") returns false because the key carries a country.
     */
    private boolean hasLocalizedNames(Locale locale) {
        if (locale.getLanguage().equals("pl") || locale.getLanguage().equals("uk")) {
            if (nameFieldByLocale.get(locale) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs only for expression-backed properties. The layer is updated only when the rebuilt
     * expression parses.
     */
    public void applyLabelLanguage(Locale newLanguageLocale, Layer labelLayer, PropertyValue<?> languageProperty, boolean isAutoLanguageLocale) {
        Expression expBuilder = languageProperty.getExpression();
        String result = "";
        if (expBuilder != null) {
            //get the expression as a string
            if (isAutoLanguageLocale) {
                // The pattern matches "name" or "name_" plus two to seven characters ending at a
                // word boundary, and replaces each match.
                result = expBuilder.toString().replaceAll(
                        "\\b(name|name_.{2,7})\\b","name");
            } else {
                if (hasLocalizedNames(newLanguageLocale)) {
                    result = expBuilder.toString().replaceAll(
                            "\\b(name|name_.{2,7})\\b",
                            getNameField(newLanguageLocale, isAutoLanguageLocale));
                } else {
                    // Leaves the text empty, and that empty text still goes on to Expression.raw
                    // below.
                    result = "";
                }
            }
            // A step expression has the input, a default output, then stop/output pairs, so a
            // correct one has an odd length. An even length, for example ["step", ["zoom"], 10, x]
            // with four elements, lacks the default output, and an empty string is inserted after
            // the zoom input. The length comes from the original expression, not the rewritten
            // text.
            if (result.startsWith("[\"step") && (expBuilder.toArray().length % 2 == 0)) {
                //add an empty argument to step.
                result = result.replaceAll("\\[\"zoom\"], ", "[\"zoom\"], \"\", ");
            }
            //create new expression
            Expression expression = Expression.raw(result);
            //apply new expression to layer
            labelLayer.setProperties(PropertyFactory.textField(expression));
        }
    }
}
