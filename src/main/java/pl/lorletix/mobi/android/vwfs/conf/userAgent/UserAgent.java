/*
 * Top-level payload describing the client: platform name, OS version and integer API level.
 * DeviceInfo and SimCards are nested under it as JSON objects, "device_info" and "sim_cards". Gson
 * reads the @SerializedName keys. Because all three classes are Serializable, the whole tree can
 * also go through Java serialization.
 */
package pl.lorletix.mobi.android.vwfs.conf.userAgent;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class UserAgent implements Serializable {

    @Expose
    @SerializedName("platform_name")
    private String platformName;


    @Expose
    @SerializedName("os_version")
    private String osVersion;

    @Expose
    @SerializedName("api_version")
    private int apiVersion;


    @Expose
    @SerializedName("device_info")
    private DeviceInfo deviceInfo;


    @Expose
    @SerializedName("sim_cards")
    private SimCards simCards;

    /**
     * References are stored as given, so a null deviceInfo or simCards stays null and is handed
     * back unchanged by the getters.
     */
    public UserAgent(String platformName, String osVersion, int apiVersion, DeviceInfo deviceInfo, SimCards simCards) {
        this.platformName = platformName;
        this.osVersion = osVersion;
        this.apiVersion = apiVersion;
        this.deviceInfo = deviceInfo;
        this.simCards = simCards;
    }

    public int getApiVersion() {
        return apiVersion;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getPlatformName() {
        return platformName;
    }

    /**
     * The accessor pair is named getSimCard/setSimCard in the singular, while the field and JSON
     * key are plural. Both refer to the one SimCards object.
     */
    public SimCards getSimCard() {
        return simCards;
    }

    public void setApiVersion(int apiVersion) {
        this.apiVersion = apiVersion;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public void setSimCard(SimCards simCard) {
        this.simCards = simCard;
    }
}
