/*
 * Request message that reports a point of interest from a numeric code, a position, time, course
 * and speed. setPoiCode turns the code into a PoiType and, for category 1, an AlertType or, for
 * category 4, a CarBrand. buildMessage then writes all of it into a ClientConfig, adding the alert
 * or brand code only when one was set. createServerConf supplies a new AckProtocol.
 */
package app.nearby;

import proto.ApiRequest;
import app.auth.TokenRequest;
import app.camera.CameraLookup;
import app.messages2.ClientConfig;
import app.poi9.AlertType;
import app.poi9.CarBrand;
import network.protocol.AckProtocol;
import network.protocol.MessageProtocol;
import network.session.HeaderProvider;
import poi2.PoiType;
import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates;

public class NotifyPoiRequestMessage extends TokenRequest {
    private PoiType poiType;
    private AlertType dynamicPoiType;
    /**
     * Stays null unless setPoiCode matches a brand code, in which case buildMessage leaves
     * setFlags uncalled; dynamicPoiType behaves the same way for setMode.
     */
    private CarBrand undercoverPoiType = null;
    private Coordinates coordinates = new Coordinates();
    private long time;
    private int course = 0;
    private int speed;

    public void setCourse(int course) {
        this.course = course;
    }

    // Category 1 codes are dynamic alerts, category 4 codes are unmarked cars by brand
    public void setPoiCode(long poiCode) {
        // The category comes from CameraLookup.shortId, and only the exact values below pick an
        // alert type. A category 1 code outside this list still sets DYNAMIC_POI and leaves
        // dynamicPoiType as it was. Example: a category 1 code of 131073 gives POLICE and
        // DYNAMIC_POI.
        if (CameraLookup.shortId(poiCode) == 1) {
            if (poiCode == 262145L) {
                dynamicPoiType = AlertType.SPEED_CAMERA_DYNAMIC;
            } else if (poiCode == 131073L) {
                dynamicPoiType = AlertType.POLICE;
            } else if (poiCode == 524289L) {
                dynamicPoiType = AlertType.INSPECTION;
            } else if (poiCode == 1048577L) {
                dynamicPoiType = AlertType.DANGER;
            } else if (poiCode == 2097153L) {
                dynamicPoiType = AlertType.STOPPED_VEHICLE;
            } else if (poiCode == 4194305L) {
                dynamicPoiType = AlertType.ACCIDENT;
            } else if (poiCode == 8388609L) {
                dynamicPoiType = AlertType.ROADWORKS;
            }

            poiType = PoiType.DYNAMIC_POI;
        } else if (CameraLookup.shortId(poiCode) == 4) {
            if (poiCode == 65540L) {
                undercoverPoiType = CarBrand.INNY;
            } else if (poiCode == 131076L) {
                undercoverPoiType = CarBrand.SKODA;
            } else if (poiCode == 262148L) {
                undercoverPoiType = CarBrand.RENAULT;
            } else if (poiCode == 524292L) {
                undercoverPoiType = CarBrand.KIA;
            } else if (poiCode == 1048580L) {
                undercoverPoiType = CarBrand.OPEL;
            } else if (poiCode == 2097156L) {
                undercoverPoiType = CarBrand.PEUGEOT;
            } else if (poiCode == 4194308L) {
                undercoverPoiType = CarBrand.FORD;
            } else if (poiCode == 8388612L) {
                undercoverPoiType = CarBrand.FIAT;
            } else if (poiCode == 16777220L) {
                undercoverPoiType = CarBrand.ALFA;
            } else if (poiCode == 33554436L) {
                undercoverPoiType = CarBrand.VW;
            } else if (poiCode == 67108868L) {
                undercoverPoiType = CarBrand.MOTOCYKL;
            } else if (poiCode == 134217732L) {
                undercoverPoiType = CarBrand.AUDI;
            } else if (poiCode == 268435460L) {
                undercoverPoiType = CarBrand.BMW;
            } else if (poiCode == 536870916L) {
                undercoverPoiType = CarBrand.MERCEDES;
            } else if (poiCode == 1073741828L) {
                undercoverPoiType = CarBrand.HYUNDAI;
            } else if (poiCode == 2147483652L) {
                undercoverPoiType = CarBrand.MITSUBISHI;
            }

            poiType = PoiType.UNDERCOVER_POI;
        }
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public ApiRequest buildMessage() {
        // The mapping onto ClientConfig is: time to setDeadline, speed to setPollInterval, course
        // to setBatchSize, coordinates to body and the PoiType code to setPriority. setPoiCode
        // must have set poiType first, because its code is read without a null check.
        ClientConfig message = new ClientConfig();
        message.header = new HeaderProvider().buildHeaders(getRequestName());
        message.setDeadline(time);
        message.setPollInterval(speed);
        message.setBatchSize(course);
        message.body = coordinates.toExtendedPoint();
        message.setPriority(poiType.getCode());
        // The alert code goes to setMode and the brand code to setFlags, each only when setPoiCode
        // set it.
        if (dynamicPoiType != null) {
            message.setMode(dynamicPoiType.getCode());
        }
        if (undercoverPoiType != null) {
            message.setFlags(undercoverPoiType.getCode());
        }
        return message;
    }

    @Override
    public String toString() {
        // Unlike buildMessage, toString checks each nullable field and prints "null" for a missing
        // one.
        return "MobileNotifyPoiRequestMessage{" +
               "coordinates=" + (coordinates != null ? coordinates.toString() : "null") +
               ", time=" + time +
               ", course=" + course +
               ", speed=" + speed +
               ", dynamicPoiType=" + (dynamicPoiType != null ? dynamicPoiType.getCode() : "null") +
               ", poiType=" + (poiType != null ? poiType.getCode() : "null") +
               ", undercoverPoiType=" + (undercoverPoiType != null ? undercoverPoiType.getCode() : "null") +
               '}';
    }

    @Override
    protected MessageProtocol createServerConf() {
        return new AckProtocol();
    }

    /**
     * Returns the held Coordinates object itself, so changes made to it show up in the next
     * buildMessage.
     */
    public Coordinates getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(Coordinates coordinates) {
        this.coordinates = coordinates;
    }
}
