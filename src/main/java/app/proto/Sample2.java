/*
 * Holds an Event label, an int64 timestamp, a Coordinate header and a float ratio as fields 1 to
 * 4, with wire-format size, write and merge logic. The message fields count as present when
 * non-null, and the scalars only through bits: 0x1 for timestamp and 0x2 for ratio, set by both
 * the setters and mergeFrom. Fields are sized and written in field-number order before the base
 * class's part.
 */
package app.proto;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Sample2 extends ApiRequest {

    public Sample2() {
        clear();
    }

    // Presence bits for the optional scalar fields.
    private int bits;

    public Event label;
    private long timestamp;
    public Coordinate header;
    private float ratio;

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (label != null) { size += ProtoWriter.computeMessageSize(1, label); }
        // A timestamp of 0 is still counted once its bit is set, e.g. after setTimestamp(0L).
        if ((bits & 0x00000001) != 0) { size += ProtoWriter.computeInt64Size(2, timestamp); }
        if (header != null) { size += ProtoWriter.computeMessageSize(3, header); }
        if ((bits & 0x00000002) != 0) { size += ProtoWriter.computeFloatSize(4, ratio); }
        return size;
    }

    @Override
    public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
        if (label != null) { output.writeMessage(1, label); }
        if ((bits & 0x00000001) != 0) { output.writeInt64(2, timestamp); }
        if (header != null) { output.writeMessage(3, header); }
        if ((bits & 0x00000002) != 0) { output.writeFloat(4, ratio); }
        super.writeTo(output);
    }

    public Sample2 clear() {
        bits = 0;
        label = null;
        timestamp = 0L;
        header = null;
        ratio = 0.0F;
        cachedSize = -1;
        return this;
    }

    @Override
    public Sample2 mergeFrom(ProtoReader input) {
        while (true) {
            final int tag = input.readTag();
            if (tag == 0) {
                break;
            }
            switch (tag) {
                case 10: {
                    if (label == null) { label = new Event(); }
                    input.readMessage(label);
                    break;
                }
                case 16: {
                    // Tag 16 is field 2 as a varint (2 << 3 | 0).
                    timestamp = input.readInt64();
                    bits |= 0x00000001;
                    break;
                }
                case 26: {
                    // Tag 26 is field 3; a later entry is read into the existing Coordinate.
                    if (header == null) { header = new Coordinate(); }
                    input.readMessage(header);
                    break;
                }
                case 37: {
                    // Tag 37 is field 4 with the 32-bit fixed wire type (4 << 3 | 5), matching a
                    // float.
                    ratio = input.readFloat();
                    bits |= 0x00000002;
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

    public Sample2 setRatio(final float value) {
        ratio = value;
        bits |= 0x00000002;
        return this;
    }

    public Sample2 setTimestamp(final long value) {
        timestamp = value;
        bits |= 0x00000001;
        return this;
    }
}
