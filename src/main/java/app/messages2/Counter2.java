/*
 * Holds an optional nested Payload header as field 1 and an int32 count as field 2, and converts
 * them to and from the protobuf wire format. Bit 0x1 of presentBits records whether count was set
 * or read, while the header counts as present whenever it is non-null. computeSerializedSize and
 * writeTo test the same conditions in the same field order. mergeFrom reads tags until it meets a
 * zero tag or an unknown field that ProtoUtil.parseUnknownField rejects.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Counter2 extends ApiRequest {
    private int presentBits;
    public Payload header;
    private int count;

    public Counter2() {
        clear();
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (header != null) {
            size += ProtoWriter.computeMessageSize(1, header);
        }
        // count is sized only when its bit is set, so setCount(0) still emits the field while a
        // cleared message omits it.
        if ((presentBits & 0x1) != 0) {
            size += ProtoWriter.computeInt32Size(2, count);
        }
        return size;
    }

    @Override
    public void writeTo(final ProtoWriter output) throws ProtoWriter.ProtoException {
        if (header != null) {
            output.writeMessage(1, header);
        }
        if ((presentBits & 0x1) != 0) {
            output.writeInt32(2, count);
        }
        // The superclass part is written after this class's fields, matching
        // super.computeSerializedSize being part of the total.
        super.writeTo(output);
    }

    public Counter2 clear() {
        presentBits = 0;
        header = null;
        count = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public Counter2 mergeFrom(final ProtoReader input) {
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
                // Tag 10 is field 1 with wire type 2 (length-delimited); a repeated header tag
                // merges into the existing Payload instead of replacing it.
                case 10: {
                    if (header == null) {
                        header = new Payload();
                    }
                    input.readMessage(header);
                    break;
                }
                // Tag 16 is field 2 as a varint; a later occurrence overwrites an earlier one.
                case 16: {
                    count = input.readInt32();
                    presentBits |= 0x1;
                    break;
                }
            }
        }
    }

    public Counter2 setCount(final int value) {
        count = value;
        presentBits |= 0x1;
        return this;
    }
}
