/*
 * Enumerates the selectable map styles, each pairing a numeric id with a day style URL and a night
 * style URL; callers pick the URL that matches the current lighting through the two getters.
 */
package app.map3;

public enum MapStyle {
    NORMAL(2,
            "https://maps.example/v2/style/Day_1.json",
            "https://maps.example/v2/style/Night_1.json"),
    /**
     * RESTRICTION points both its day and night URLs at the same bundled asset, so it looks the
     * same in either mode.
     */
    RESTRICTION(3, "asset://mapbox_restriction_style.json", "asset://mapbox_restriction_style.json"),
    NOT_SELECTED(-666, "", "");

    private final String dayStyleUrl;
    private final String nightStyleUrl;
    private final int styleId;

    MapStyle(int id, String dayUrl, String nightUrl) {
        this.dayStyleUrl = dayUrl;
        this.nightStyleUrl = nightUrl;
        this.styleId = id;
    }

    public String getDayStyleUrl() {
        return this.dayStyleUrl;
    }

    public String getNightStyleUrl() {
        return this.nightStyleUrl;
    }
}
