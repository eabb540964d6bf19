/*
 * Holds one optional int32 level as field 1. setLevel stores any int and sets bit 0x1, while
 * mergeFrom keeps only values 0 to 2 read from input. parseFrom builds an instance and fills it
 * through mergeFromBytes.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Priority extends ApiRequest {
    private int presentBits;
    private int level;

    public Priority() {
        clear();
    }

    public static Priority parseFrom(final byte[] data) {
        return mergeFromBytes(new Priority(), data);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if ((presentBits & 0x1) != 0) {
            size += ProtoWriter.computeInt32Size(1, level);
        }
        return size;
    }

    @Override
    public void writeTo(final ProtoWriter output) throws ProtoWriter.ProtoException {
        if ((presentBits & 0x1) != 0) {
            output.writeInt32(1, level);
        }
        super.writeTo(output);
    }

    public Priority clear() {
        presentBits = 0;
        level = 0;
        cachedSize = -1;
        return this;
    }

    /**
     * Stores the value without a range check, so any int set here is sized and written.
     */
    public Priority setLevel(int level) {
        this.level = level;
        presentBits |= 0x1;
        return this;
    }

    /**
     * Returns 0 when no level was set or read.
     */
    public int getLevel() {
        return level;
    }

    @Override
    public Priority mergeFrom(final ProtoReader input) {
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
                    // A value outside 0 to 2, such as 3, is dropped: level and bit 0x1 keep
                    // whatever they held before.
                    if ((value < 0) || (value > 2)) {
                        break;
                    }
                    level = value;
                    presentBits |= 0x1;
                    break;
                }
            }
        }
    }
}
