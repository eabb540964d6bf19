/*
 * Holds the device details sent as the "device_info" object of UserAgent: lists of uuid and IMEI
 * values plus manufacturer and model, with plain getters and setters. Gson maps each field to the
 * JSON key in its @SerializedName. @Keep keeps the fields under those names when the app is
 * shrunk.
 */
package pl.lorletix.mobi.android.vwfs.conf.userAgent;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@Keep
public class DeviceInfo implements Serializable {


    @Expose
    @SerializedName("uuid")
    private List<String> uuid;


    @Expose
    @SerializedName("manufacturer")
    private String manufacturer;


    @Expose
    @SerializedName("model")
    private String model;


    @Expose
    @SerializedName("imei")
    private List<String> imei;


    /**
     * Arguments come as uuid, imei, manufacturer, model, which is not the field order. The lists
     * are stored as given, not copied, so later changes by the caller show up here.
     */
    public DeviceInfo(List<String> uuid, List<String> imei,  String manufacturer, String model) {
        this.uuid = uuid;
        this.imei = imei;
        this.manufacturer = manufacturer;
        this.model = model;
    }

    public List<String> getImeis() {
        return imei;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public List<String> getUuid() {
        return uuid;
    }

    public void setImeis(List<String> imeis) {
        this.imei = imeis;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setUuid(List<String> uuid) {
        this.uuid = uuid;
    }
}
