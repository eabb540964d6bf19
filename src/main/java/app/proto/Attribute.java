package app.proto;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

/**
 * The text label of a route point.
 */
public final class Attribute extends ApiRequest {
    private String text;

    public Attribute() {
        clear();
    }

    public Attribute clear() {
        text = "";
        cachedSize = -1;
        return this;
    }

    public Attribute setText(String value) {
        text = value;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int n = super.computeSerializedSize();
        if (text != null && !text.isEmpty()) n += ProtoWriter.computeStringSize(1, text);
        return n;
    }

    @Override
    public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
        if (text != null && !text.isEmpty()) output.writeString(1, text);
        super.writeTo(output);
    }

    @Override
    public Attribute mergeFrom(ProtoReader input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    text = input.readString();
                    break;
                default:
                    if (!ProtoUtil.parseUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }
}
