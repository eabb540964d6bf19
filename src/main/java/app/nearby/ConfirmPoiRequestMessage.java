/*
 * Request message with the same inputs as the cancel request, but buildMessage packs them into a
 * Snapshot whose setters carry other names. The header comes from HeaderProvider for this
 * request's name, and a new AckProtocol is the MessageProtocol.
 */
package app.nearby;

import proto.ApiRequest;
import app.auth.TokenRequest;
import app.messages2.Snapshot;
import network.protocol.AckProtocol;
import network.protocol.MessageProtocol;
import network.session.HeaderProvider;
import poi2.PoiType;
import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates;

public class ConfirmPoiRequestMessage extends TokenRequest {
    private long id;
    private PoiType poiType;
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
        // The mapping is: id to setCreatedAt, speed to setPriority, course to setVersion, the
        // PoiType code to setState and time to setUpdatedAt; the position becomes detail and the
        // header becomes owner.
        Snapshot snapshot = new Snapshot();
        snapshot.owner = new HeaderProvider().buildHeaders(getRequestName());
        snapshot.detail = position.toExtendedPoint();
        snapshot.setCreatedAt(id);
        snapshot.setPriority(speed);
        snapshot.setVersion(course);
        // poiType has no default, so setPoiType must run before buildMessage.
        snapshot.setState(poiType.getCode());
        snapshot.setUpdatedAt(time);
        return snapshot;
    }

    @Override
    public String toString() {
        return "MobileConfirmPoiRequestMessage " +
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
