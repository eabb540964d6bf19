/*
 * Holds one enum-like int32, value, as field 1, with presence in bit 1 of bits so that an explicit
 * 0 is still written. It has parseFrom, a getter and a setter; computeSerializedSize and writeTo
 * both depend on that one bit.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Toggle3 extends ApiRequest {
    private int value;
    private int bits;

    public Toggle3() {
        clear();
    }

    public static Toggle3 parseFrom(final byte[] input) {
        return mergeFromBytes(new Toggle3(), input);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if ((bits & 1) != 0) size += ProtoWriter.computeInt32Size(1, value);
        return size;
    }

    @Override
    public void writeTo(final ProtoWriter output) throws ProtoWriter.ProtoException {
        if ((bits & 1) != 0) output.writeInt32(1, value);
        super.writeTo(output);
    }

    public Toggle3 clear() { bits = 0; value = 0; cachedSize = -1; return this; }

    public int getValue() { return value; }

    /**
     * Accepts any int and marks it present; only mergeFrom restricts the value, to 0 or 1.
     */
    public Toggle3 setValue(int value) { this.value = value; bits |= 1; return this; }

    @Override
    public Toggle3 mergeFrom(final ProtoReader input) {
        while (true) {
        int tag = input.readTag();
        switch (tag) {
            case 0: return this;
            default: {
            if (!ProtoUtil.parseUnknownField(input, tag)) return this;
            break;
            }
            // Tag 8 is field 1 as a varint. A value such as 2 is consumed and discarded, leaving
            // value and bit 1 unchanged.
            case 8: {
            int next = input.readInt32();
            // Only known enum values are accepted
            switch (next) {
                case 0:
                case 1:
                    value = next;
                    bits |= 1;
            }
            break;
            }
        }
        }
    }
}
