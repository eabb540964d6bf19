package network.message;

import app.heartbeat.HeartbeatRequest;
import geo.GeoPoint;
import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

/**
 * Geocode query: heartbeat header, query text (sessionToken), device id and the optional position
 * to search around.
 */
public final class RequestMessage extends ApiRequest {
    public HeartbeatRequest header;
    public String sessionToken;
    private int bits;
    private String deviceId;
    public GeoPoint location;

    public RequestMessage() {
        clear();
    }

    public RequestMessage clear() {
        header = null;
        sessionToken = "";
        bits = 0;
        deviceId = "";
        location = null;
        cachedSize = -1;
        return this;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public RequestMessage setDeviceId(String value) {
        deviceId = value;
        bits |= 1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int n = super.computeSerializedSize();
        if (header != null) n += ProtoWriter.computeMessageSize(1, header);
        n += ProtoWriter.computeStringSize(2, sessionToken);
        if ((bits & 1) != 0) n += ProtoWriter.computeStringSize(3, deviceId);
        if (location != null) n += ProtoWriter.computeMessageSize(4, location);
        return n;
    }

    @Override
    public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
        if (header != null) output.writeMessage(1, header);
        output.writeString(2, sessionToken);
        if ((bits & 1) != 0) output.writeString(3, deviceId);
        if (location != null) output.writeMessage(4, location);
        super.writeTo(output);
    }

    @Override
    public RequestMessage mergeFrom(ProtoReader input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    if (header == null) header = new HeartbeatRequest();
                    input.readMessage(header);
                    break;
                case 18:
                    sessionToken = input.readString();
                    break;
                case 26:
                    setDeviceId(input.readString());
                    break;
                case 34:
                    if (location == null) location = new GeoPoint();
                    input.readMessage(location);
                    break;
                default:
                    if (!ProtoUtil.parseUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }
}
