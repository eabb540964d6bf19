/*
 * Carries the SIM data nested as "sim_cards" in UserAgent: one list of phone numbers and one of
 * serial numbers, which Gson serializes under snake_case keys.
 */
package pl.lorletix.mobi.android.vwfs.conf.userAgent;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@Keep
public class SimCards implements Serializable {

    @Expose
    @SerializedName("phone_number")
    private List<String> phoneNumber;

    @Expose
    @SerializedName("serial_number")
    private List<String> serialNumber;

    /**
     * Both lists are kept by reference. Nothing here ties their lengths or orders together, so a
     * caller that pairs entries by index must build both lists in step.
     */
    public SimCards(List<String> phoneNumber, List<String> serialNumber) {
        this.phoneNumber = phoneNumber;
        this.serialNumber = serialNumber;
    }



    public List<String> getPhoneNumber() {
        return phoneNumber;
    }

    public List<String> getSerialNumber() {
        return serialNumber;
    }

    public void setPhoneNumber(List<String> phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setSerialNumber(List<String> serialNumber) {
        this.serialNumber = serialNumber;
    }
}
