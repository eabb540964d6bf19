/*
 * Holds a notification payload that Gson maps from JSON keys of the same names. The payload has a
 * title, text, icon and image URLs, an appView number, an extra string and a list of
 * NotificationAction entries. The fields are read only through getters. A key missing from the
 * JSON leaves its field null, including actions, so callers must handle a null list. appView is
 * boxed, so an absent value differs from 0.
 */
package app.notification2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationContent {

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("text")
    private String text;

    @Expose
    @SerializedName("iconUrl")
    private String iconUrl;

    @Expose
    @SerializedName("appView")
    private Integer appView;

    @Expose
    @SerializedName("extra")
    private String extra;

    @Expose
    @SerializedName("imageUrl")
    private String imageUrl;

    @Expose
    @SerializedName("actions")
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
