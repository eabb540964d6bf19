/*
 * Request message that carries a point of interest id, type, position, time, course and speed,
 * filled through setters and packed into a CancelPoiRequestProto by buildMessage. The header comes
 * from HeaderProvider for this request's name, and createServerConf supplies a new AckProtocol as
 * the request's MessageProtocol.
 */
package app.nearby;

import proto.ApiRequest;
import app.auth.TokenRequest;
import app.messages2.CancelPoiRequestProto;
import network.protocol.AckProtocol;
import network.protocol.MessageProtocol;
import network.session.HeaderProvider;
import poi2.PoiType;
import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates;

public class CancelPoiRequestMessage extends TokenRequest {
    private long id;
    private PoiType poiType;
    /**
     * Starts as an empty Coordinates, so buildMessage has a position even when setPosition is
     * never called.
     */
    private Coordinates position = new Coordinates();
    private long time;
    private int course;
    private int speed;
    
    public void setId(long id) {
        this.id = id;
    }

    public void setPoiType(PoiType poiType) {
        this.poiType = poiType;
    }

    public void setPosition(Coordinates position) {
        this.position = position;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setCourse(int course) {
        this.course = course;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    @Override
    public ApiRequest buildMessage() {
        CancelPoiRequestProto proto = new CancelPoiRequestProto();
        proto.header = new HeaderProvider().buildHeaders(getRequestName());
        proto.position = position.toExtendedPoint();
        proto.setId(id);
        proto.setSpeed(speed);
        proto.setCourse(course);
        proto.setPoiType(poiType.getCode());
        proto.setTime(time);
        return proto;
    }

    @Override
    public String toString() {
        return "MobileCancelPoiRequestMessage " +
               "long id = " + id + "\n" +
               "PoiType poiType = " + poiType + "\n" +
               "Position position = " + position + "\n" + "long time = " + time + "\n" +
               "int course = " + course + "\n" +
               "int speed = " + speed + "\n";
    }

    @Override
    protected MessageProtocol createServerConf() {
        return new AckProtocol();
    }
}
