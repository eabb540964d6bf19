/*
 * Wraps one optional int32 mode as field 1, which mergeFrom accepts only in the range 0 to 2.
 * parseFrom builds a fresh instance and fills it from bytes through the inherited mergeFromBytes.
 * writeTo and computeSerializedSize emit mode only after an accepted value has set bit 0x1.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class EnumValue extends ApiRequest {
    private int presentBits;
    private int mode;

    public EnumValue() {
        clear();
    }

    public static EnumValue parseFrom(final byte[] data) {
        return mergeFromBytes(new EnumValue(), data);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if ((presentBits & 0x1) != 0) {
            size += ProtoWriter.computeInt32Size(1, mode);
        }
        return size;
    }

    @Override
    public void writeTo(final ProtoWriter output) throws ProtoWriter.ProtoException {
        if ((presentBits & 0x1) != 0) {
            output.writeInt32(1, mode);
        }
        super.writeTo(output);
    }

    public EnumValue clear() {
        presentBits = 0;
        mode = 0;
        cachedSize = -1;
        return this;
    }

    /**
     * Returns 0 both when mode was never read and when 0 was read.
     */
    public int getMode() {
        return mode;
    }

    @Override
    public EnumValue mergeFrom(final ProtoReader input) {
        while (true) {
            final int tag = input.readTag();
            switch (tag) {
                default: {
                    if (!ProtoUtil.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 0: {
                    return this;
                }
                case 8: {
                    final int value = input.readInt32();
                    // values outside the known range are ignored
                    if ((value < 0) || (value > 2)) {
                        // A value such as 5 or -1 leaves mode and bit 0x1 as they were, so an
                        // earlier accepted value survives.
                        break;
                    }
                    mode = value;
                    presentBits |= 0x1;
                    break;
                }
            }
        }
    }
}
