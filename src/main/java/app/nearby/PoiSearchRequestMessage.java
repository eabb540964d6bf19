/*
 * Request message that asks for nearby points by position, result limit and radius, packed into a
 * PairRecord. Unlike the other requests here, its MessageProtocol comes from the Koin container
 * rather than a new AckProtocol.
 */
package app.nearby;

import proto.ApiRequest;
import app.auth.TokenRequest;
import org.koin.java.KoinJavaComponent;
import app.messages2.PairRecord;
import network.protocol.MessageProtocol;
import network.session.HeaderProvider;
import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates;

public class PoiSearchRequestMessage extends TokenRequest {
    private int limit = 0;
    private int radius = 0;
    private Coordinates coordinates = new Coordinates();

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    @Override
    public ApiRequest buildMessage() {
        PairRecord message = new PairRecord();
        message.payload = new HeaderProvider().buildHeaders(getRequestName());
        message.extra = coordinates.toExtendedPoint();
        // limit goes to setCount and radius goes to setIndex; both stay 0 unless set.
        message.setCount(limit);
        message.setIndex(radius);
        return message;
    }

    @Override
    protected MessageProtocol createServerConf() {
        return KoinJavaComponent.get(MessageProtocol.class);
    }

    public Coordinates getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(Coordinates coordinates) {
        this.coordinates = coordinates;
    }
}
