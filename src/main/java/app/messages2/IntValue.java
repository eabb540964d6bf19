/*
 * Wraps one optional int32 as field 1 and converts it to and from the protobuf wire format. A
 * presence bit decides whether the value is written.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class IntValue extends ApiRequest {
    /**
     * Bit 0 is turned on only when mergeFrom reads tag 8 (field 1 as a varint) and turned off only
     * by clear().
     */
    private int presence;
    private int value;

    public IntValue() {
        clear();
    }

    public static IntValue parseFrom(byte[] data) {
        return mergeFromBytes(new IntValue(), data);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if ((presence & (1 << 0)) != 0) {
            size += ProtoWriter.computeInt32Size(1, value);
        }
        return size;
    }

    @Override
    public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
        if ((presence & (1 << 0)) != 0) {
            output.writeInt32(1, value);
        }
        super.writeTo(output);
    }

    public IntValue clear() {
        presence = 0;
        value = 0;
        cachedSize = -1;
        return this;
    }

    /**
     * Returns 0 both when field 1 was never read and when an explicit 0 was read, so presence
     * cannot be told from this getter.
     */
    public int getValue() {
        return value;
    }

    @Override
    public IntValue mergeFrom(ProtoReader input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Each occurrence of tag 8 overwrites the previous value.
                case 8: {
                    value = input.readInt32();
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
