/*
 * Encodes and decodes an envelope holding an int64 timestamp (field 1), two singular messages
 * (fields 2 and 3) and a repeated Chunk list (field 4). Bit 1 of bits records whether timestamp is
 * present. The message fields count as present when non-null, and null array slots are skipped.
 * computeSerializedSize mirrors writeTo field by field. It offers no parseFrom of its own, and it
 * hands out a shared zero-length array through emptyArray.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoLock;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Envelope3 extends ApiRequest {
    /**
     * Written only when bit 1 of bits is set. No setter exists, so only mergeFrom can set that
     * bit.
     */
    private long timestamp;
    public Interval header;
    public Batch3 payload;
    public Chunk[] entries;
    private int bits;

    public Envelope3() {
        clear();
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if ((bits & 1) != 0) size += ProtoWriter.computeInt64Size(1, timestamp);
        if (header != null) size += ProtoWriter.computeMessageSize(2, header);
        if (payload != null) size += ProtoWriter.computeMessageSize(3, payload);
        if (entries != null && entries.length > 0) {
            for (int i = 0; i < entries.length; i++) {
                final Chunk element = entries[i];
                if (element != null) size += ProtoWriter.computeMessageSize(4, element);
            }
        }
        return size;
    }

    @Override
    public void writeTo(final ProtoWriter output) throws ProtoWriter.ProtoException {
        if ((bits & 1) != 0) output.writeInt64(1, timestamp);
        if (header != null) output.writeMessage(2, header);
        if (payload != null) output.writeMessage(3, payload);
        if (entries != null && entries.length > 0) {
            for (int i = 0; i < entries.length; i++) {
                final Chunk element = entries[i];
                if (element != null) output.writeMessage(4, element);
            }
        }
        super.writeTo(output);
    }

    public Envelope3 clear() { bits = 0; timestamp = 0L; header = null; payload = null; entries = Chunk.emptyArray(); cachedSize = -1; return this; }

    public long getTimestamp() { return timestamp; }

    @Override
    public Envelope3 mergeFrom(final ProtoReader input) {
        while (true) {
        int tag = input.readTag();
        switch (tag) {
            case 0: return this;
            default: {
            if (!ProtoUtil.parseUnknownField(input, tag)) return this;
            break;
            }
            // Tag 8 is field 1 as a varint read as int64; a later occurrence overwrites the
            // earlier value.
            case 8: {
            timestamp = input.readInt64();
            bits |= 1;
            break;
            }
            case 18: {
            if (header == null) header = new Interval();
            input.readMessage(header);
            break;
            }
            case 26: {
            if (payload == null) payload = new Batch3();
            input.readMessage(payload);
            break;
            }
            // Appends to the current entries; for example, merging a run of 3 into a message that
            // already holds 2 chunks yields 5.
            case 34: {
            // Repeated field: grow the array and read the following elements with the same tag
            final int arrayLength = ProtoUtil.getRepeatedFieldArrayLength(input, 34);
            int i = entries == null ? 0 : entries.length;
            final Chunk[] newArray = new Chunk[i + arrayLength];
            if (i != 0) System.arraycopy(entries, 0, newArray, 0, i);
            for (; i < newArray.length - 1; i++) {
            newArray[i] = new Chunk();
            input.readMessage(newArray[i]);
            input.readTag();
            }
            newArray[i] = new Chunk();
            input.readMessage(newArray[i]);
            entries = newArray;
            break;
            }
        }
        }
    }

    /**
     * volatile, so a thread that sees a non-null value also sees the finished array created under
     * the lock.
     */
    private static volatile Envelope3[] emptyCache;

    /**
     * Double-checked creation. The unlocked null test skips the lock once the array exists. The
     * second test inside ProtoLock.LOCK stops two racing threads from each creating an array, so
     * every caller gets the same zero-length instance.
     */
    public static Envelope3[] emptyArray() {
        if (emptyCache == null) {
            synchronized (ProtoLock.LOCK) {
                if (emptyCache == null) emptyCache = new Envelope3[0];
            }
        }
        return emptyCache;
    }
}
