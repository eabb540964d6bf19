/*
 * Holds one notification action that Gson fills from the JSON keys name, appView and extra. A
 * missing key leaves its field null, and appView is a boxed Integer, so an absent value stays
 * distinct from 0.
 */
package app.notification2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationAction {

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("appView")
    private Integer appView;

    @Expose
    @SerializedName("extra")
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
