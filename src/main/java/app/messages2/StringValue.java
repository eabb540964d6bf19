/*
 * Wraps one optional string as field 1 and converts it to and from the protobuf wire format,
 * writing it only when its presence bit is on.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class StringValue extends ApiRequest {
    private int presence;
    private String value;

    public StringValue() {
        clear();
    }

    public static StringValue parseFrom(byte[] data) {
        return mergeFromBytes(new StringValue(), data);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if ((presence & (1 << 0)) != 0) {
            size += ProtoWriter.computeStringSize(1, value);
        }
        return size;
    }

    @Override
    public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
        if ((presence & (1 << 0)) != 0) {
            output.writeString(1, value);
        }
        super.writeTo(output);
    }

    /**
     * clear() sets value to the empty string and turns bit 0 off, so a cleared message writes
     * nothing for field 1.
     */
    public StringValue clear() {
        presence = 0;
        value = "";
        cachedSize = -1;
        return this;
    }

    /**
     * Returns the stored string whether or not field 1 was read; presence is not exposed.
     */
    public String getValue() {
        return value;
    }

    @Override
    public StringValue mergeFrom(ProtoReader input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1 in length-delimited form. Each occurrence replaces the earlier
                // value and sets bit 0.
                case 10: {
                    value = input.readString();
                    presence |= (1 << 0);
                    break;
                }
                default:
                    if (!ProtoUtil.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
