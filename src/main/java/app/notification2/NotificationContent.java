package app.notification2;

import app.json.JsonExpose;
import app.json.JsonName;

import java.util.List;

/**
 * Notification payload filled by JSON mapping from the keys named in JsonName; there are no
 * setters.
 */
public class NotificationContent {

    @JsonExpose
    @JsonName("title")
    private String title;

    @JsonExpose
    @JsonName("text")
    private String text;

    @JsonExpose
    @JsonName("iconUrl")
    private String iconUrl;

    /**
     * Integer rather than int, so an absent appView can stay null; check before unboxing.
     */
    @JsonExpose
    @JsonName("appView")
    private Integer appView;

    @JsonExpose
    @JsonName("extra")
    private String extra;

    @JsonExpose
    @JsonName("imageUrl")
    private String imageUrl;

    /**
     * Actions each carry their own name, appView and extra.
     */
    @JsonExpose
    @JsonName("actions")
    private List<NotificationAction> actions;

    public List<NotificationAction> getActions() {
        return actions;
    }

    public Integer getAppView() {
        return appView;
    }

    public String getExtra() {
        return extra;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }
}
