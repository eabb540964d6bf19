package app.notification2;

import app.json.JsonExpose;
import app.json.JsonName;

/**
 * One notification action mapped from the JSON keys name, appView and extra.
 */
public class NotificationAction {

    @JsonExpose
    @JsonName("name")
    private String name;

    /**
     * Boxed, so a missing value can be null.
     */
    @JsonExpose
    @JsonName("appView")
    private Integer appView;

    @JsonExpose
    @JsonName("extra")
    private String extra;

    public Integer getAppView() {
        return appView;
    }

    public String getExtra() {
        return extra;
    }

    public String getName() {
        return name;
    }
}
