package app.geocode;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

/**
 * Geocoding results.
 */
public final class GeocodeMessage extends ApiRequest {
    public GeocodeData[] geocodes;

    public GeocodeMessage() {
        clear();
    }

    public static GeocodeMessage parse(byte[] data) {
        return mergeFromBytes(new GeocodeMessage(), data);
    }

    public GeocodeMessage clear() {
        geocodes = new GeocodeData[0];
        cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int n = super.computeSerializedSize();
        if (geocodes != null) for (GeocodeData item : geocodes) if (item != null) n += ProtoWriter.computeMessageSize(1, item);
        return n;
    }

    @Override
    public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
        if (geocodes != null) for (GeocodeData item : geocodes) if (item != null) output.writeMessage(1, item);
        super.writeTo(output);
    }

    @Override
    public GeocodeMessage mergeFrom(ProtoReader input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    int count = ProtoUtil.getRepeatedFieldArrayLength(input, 10);
                    int i = geocodes == null ? 0 : geocodes.length;
                    GeocodeData[] values = new GeocodeData[i + count];
                    if (i != 0) System.arraycopy(geocodes, 0, values, 0, i);
                    for (; i < values.length; i++) {
                        values[i] = new GeocodeData();
                        input.readMessage(values[i]);
                        if (i < values.length - 1) input.readTag();
                    }
                    geocodes = values;
                    break;
                }
                default:
                    if (!ProtoUtil.parseUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }
}
