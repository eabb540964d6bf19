/*
 * Holds a Coordinate header, an Attribute and an optional boolean flag as fields 1, 2 and 4, with
 * wire-format size, write and merge logic. The two message fields count as present whenever
 * non-null, while flag depends on bit 0x1 in bits, so setFlag(false) is still written and a
 * cleared flag is not. mergeFrom reads a repeated header or attribute into the instance already
 * held instead of replacing it.
 */
package app.proto;

import proto.ApiRequest;
import proto.ProtoLock;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Frame extends ApiRequest {

    /**
     * Shared zero-length array, created once under the ProtoLock.LOCK lock; volatile lets later readers see
     * it without locking.
     */
    private static volatile Frame[] emptyCache;

    public static Frame[] emptyArray() {
        if (emptyCache == null) {
            synchronized (ProtoLock.LOCK) {
                if (emptyCache == null) {
                    emptyCache = new Frame[0];
                }
            }
        }
        return emptyCache;
    }

    public Frame() {
        clear();
    }

    public Coordinate header;
    // Presence bits for the optional scalar fields.
    private int bits;

    public Attribute attribute;
    private boolean flag;

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Field numbers 1, 2 and 4 here correspond to tags 10, 18 and 32 in mergeFrom; writeTo
        // must use the same ones in the same order.
        if (header != null) { size += ProtoWriter.computeMessageSize(1, header); }
        if (attribute != null) { size += ProtoWriter.computeMessageSize(2, attribute); }
        if ((bits & 0x00000001) != 0) { size += ProtoWriter.computeBoolSize(4, flag); }
        return size;
    }

    @Override
    public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
        if (header != null) { output.writeMessage(1, header); }
        if (attribute != null) { output.writeMessage(2, attribute); }
        if ((bits & 0x00000001) != 0) { output.writeBool(4, flag); }
        super.writeTo(output);
    }

    public Frame clear() {
        bits = 0;
        header = null;
        attribute = null;
        flag = false;
        cachedSize = -1;
        return this;
    }

    @Override
    public Frame mergeFrom(ProtoReader input) {
        while (true) {
            final int tag = input.readTag();
            if (tag == 0) {
                break;
            }
            switch (tag) {
                case 10: {
                    // A later tag-10 entry is read into the existing Coordinate, not a new one.
                    if (header == null) { header = new Coordinate(); }
                    input.readMessage(header);
                    break;
                }
                case 18: {
                    if (attribute == null) { attribute = new Attribute(); }
                    input.readMessage(attribute);
                    break;
                }
                case 32: {
                    // Tag 32 is field 4 as a varint (4 << 3 | 0); the last value read wins.
                    flag = input.readBool();
                    bits |= 0x00000001;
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
     * Sets bit 0x1 even for false, so the flag is then written.
     */
    public Frame setFlag(final boolean value) {
        flag = value;
        bits |= 0x00000001;
        return this;
    }
}
