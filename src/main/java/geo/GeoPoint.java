package geo;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

/**
 * A position on the wire: latitude, longitude and an optional altitude.
 */
public final class GeoPoint extends ApiRequest {
    public float latitude;
    public float longitude;
    private int bits;
    private int altitude;

    public GeoPoint() {
        clear();
    }

    public GeoPoint clear() {
        latitude = 0f;
        longitude = 0f;
        bits = 0;
        altitude = 0;
        cachedSize = -1;
        return this;
    }

    public int getAltitude() {
        return altitude;
    }

    public GeoPoint setAltitude(int value) {
        altitude = value;
        bits |= 1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int n = super.computeSerializedSize() + ProtoWriter.computeFloatSize(1, latitude) + ProtoWriter.computeFloatSize(2, longitude);
        if ((bits & 1) != 0) n += ProtoWriter.computeInt32Size(3, altitude);
        return n;
    }

    @Override
    public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
        output.writeFloat(1, latitude);
        output.writeFloat(2, longitude);
        if ((bits & 1) != 0) output.writeInt32(3, altitude);
        super.writeTo(output);
    }

    @Override
    public GeoPoint mergeFrom(ProtoReader input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 13:
                    latitude = input.readFloat();
                    break;
                case 21:
                    longitude = input.readFloat();
                    break;
                case 24:
                    setAltitude(input.readInt32());
                    break;
                default:
                    if (!ProtoUtil.parseUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }
}
