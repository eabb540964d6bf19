/*
 * Carries three optional int32 values, width, height and mode, each paired with a presence bit in
 * bits, and converts them to and from the wire format. A value is sized and written only while its
 * bit is set, so setWidth(0) still produces output while a cleared field does not. Setters and
 * mergeFrom set the value together with its bit; getters return the stored value whether or not
 * the bit is set, which is 0 after clear. emptyArray hands out one shared zero-length Dimensions
 * array.
 */
package app.proto;

import proto.ApiRequest;
import proto.ProtoLock;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Dimensions extends ApiRequest {

    /**
     * Checked once without the lock and again under ProtoLock.LOCK, so only one empty array is
     * ever stored and later calls skip the lock.
     */
    private static volatile Dimensions[] emptyCache;

    public static Dimensions[] emptyArray() {
        if (emptyCache == null) {
            synchronized (ProtoLock.LOCK) {
                if (emptyCache == null) {
                    emptyCache = new Dimensions[0];
                }
            }
        }
        return emptyCache;
    }

    public Dimensions() {
        clear();
    }

    // Presence bits for the optional scalar fields.
    private int bits;

    /**
     * Each value below counts only when its bit is set: 0x1 width, 0x2 height, 0x4 mode.
     */
    private int width;
    private int height;
    private int mode;

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Only fields with their bit set contribute, so an empty Dimensions sizes to just
        // super.computeSerializedSize().
        if ((bits & 0x00000001) != 0) { size += ProtoWriter.computeInt32Size(1, width); }
        if ((bits & 0x00000002) != 0) { size += ProtoWriter.computeInt32Size(2, height); }
        if ((bits & 0x00000004) != 0) { size += ProtoWriter.computeInt32Size(3, mode); }
        return size;
    }

    @Override
    public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
        // Same bit tests and field order as computeSerializedSize; change the two together.
        if ((bits & 0x00000001) != 0) { output.writeInt32(1, width); }
        if ((bits & 0x00000002) != 0) { output.writeInt32(2, height); }
        if ((bits & 0x00000004) != 0) { output.writeInt32(3, mode); }
        super.writeTo(output);
    }

    public Dimensions clear() {
        bits = 0;
        width = 0;
        height = 0;
        mode = 0;
        cachedSize = -1;
        return this;
    }

    public int getMode() {
        return mode;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public Dimensions mergeFrom(ProtoReader input) {
        while (true) {
            final int tag = input.readTag();
            if (tag == 0) {
                break;
            }
            switch (tag) {
                case 8: {
                    // Tag 8 is field 1 as a varint (1 << 3 | 0); a later occurrence overwrites
                    // width.
                    width = input.readInt32();
                    bits |= 0x00000001;
                    break;
                }
                case 16: {
                    height = input.readInt32();
                    bits |= 0x00000002;
                    break;
                }
                case 24: {
                    // Tag 24 is field 3; e.g. 3 is stored with bit 0x4, while 7 leaves mode and
                    // its bit as they were.
                    final int value = input.readInt32();
                    // Unknown mode values are skipped.
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4: {
                            mode = value;
                            bits |= 0x00000004;
                            break;
                        }
                    }
                    break;
                }
                default: {
                    if (!ProtoUtil.parseUnknownField(input, tag)) {
                        return this;
                    }
                }
            }
        }
        return this;
    }

    /**
     * setMode stores any int and marks it present, without the 0 to 4 check that mergeFrom
     * applies.
     */
    public Dimensions setMode(final int value) {
        mode = value;
        bits |= 0x00000004;
        return this;
    }

    public Dimensions setWidth(final int value) {
        width = value;
        bits |= 0x00000001;
        return this;
    }

    public Dimensions setHeight(final int value) {
        height = value;
        bits |= 0x00000002;
        return this;
    }
}
