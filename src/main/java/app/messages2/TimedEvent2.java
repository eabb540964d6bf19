/*
 * Holds an optional Payload header as field 1 and an optional int64 timestamp as field 2.
 * setTimestamp and mergeFrom set bit 0x1, so a timestamp of 0 that was set is still written, while
 * the header counts as present whenever it is non-null. computeSerializedSize and writeTo use the
 * same tests in the same field order, and mergeFrom stops at a zero tag or an unknown field that
 * ProtoUtil.parseUnknownField rejects.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class TimedEvent2 extends ApiRequest {
    private int presentBits;
    public Payload header;
    private long timestamp;

    public TimedEvent2() {
        clear();
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (header != null) {
            size += ProtoWriter.computeMessageSize(1, header);
        }
        if ((presentBits & 0x1) != 0) {
            size += ProtoWriter.computeInt64Size(2, timestamp);
        }
        return size;
    }

    @Override
    public void writeTo(final ProtoWriter output) throws ProtoWriter.ProtoException {
        if (header != null) {
            output.writeMessage(1, header);
        }
        if ((presentBits & 0x1) != 0) {
            output.writeInt64(2, timestamp);
        }
        super.writeTo(output);
    }

    public TimedEvent2 clear() {
        presentBits = 0;
        header = null;
        timestamp = 0L;
        cachedSize = -1;
        return this;
    }

    @Override
    public TimedEvent2 mergeFrom(final ProtoReader input) {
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
                // Tag 10 is field 1, length-delimited; repeated header tags merge into one
                // Payload.
                case 10: {
                    if (header == null) {
                        header = new Payload();
                    }
                    input.readMessage(header);
                    break;
                }
                // Tag 16 is field 2 as a varint; the last occurrence wins.
                case 16: {
                    timestamp = input.readInt64();
                    presentBits |= 0x1;
                    break;
                }
            }
        }
    }

    /**
     * Stores any long, including 0, and marks it present; returns this so calls can be chained.
     */
    public TimedEvent2 setTimestamp(final long value) {
        timestamp = value;
        presentBits |= 0x1;
        return this;
    }
}
