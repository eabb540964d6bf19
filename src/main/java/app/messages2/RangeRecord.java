/*
 * Holds an optional nested Payload plus optional 64-bit start and end values as protobuf fields 1
 * to 3. payload is absent when null, and start and end use presence bits 0x1 and 0x2, set by their
 * setters and by mergeFrom. No relation between start and end is checked; each is written or read
 * on its own.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class RangeRecord extends ApiRequest {

    public Payload payload;
    private int presence;
    private long start;
    private long end;
    public RangeRecord() {
        clear();
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();

        if (payload != null) {
            size += ProtoWriter.computeMessageSize(1, payload);
        }
        if ((presence & 0x1) != 0) {
            size += ProtoWriter.computeInt64Size(2, start);
        }
        if ((presence & 0x2) != 0) {
            size += ProtoWriter.computeInt64Size(3, end);
        }

        return size;
    }

    @Override
    public void writeTo(ProtoWriter outputStream) throws ProtoWriter.ProtoException {
        if (payload != null) {
            outputStream.writeMessage(1, payload);
        }
        if ((presence & 0x1) != 0) {
            outputStream.writeInt64(2, start);
        }
        if ((presence & 0x2) != 0) {
            outputStream.writeInt64(3, end);
        }
        super.writeTo(outputStream);
    }

    public RangeRecord clear() {
        presence = 0x0;
        payload = null;
        start = 0;
        end = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public RangeRecord mergeFrom(ProtoReader inputStream) {
        while (true) {
            int tag = inputStream.readTag();
            switch (tag) {
                case 0: // EOF
                    return this;
                // Reuses an existing payload, so repeated field 1 entries are read into one
                // instance.
                case 10:
                    if (payload == null)
                        payload = new Payload();

                    inputStream.readMessage(payload);
                    break;
                // Tags 16 and 24 are fields 2 and 3 with the varint wire type, read as signed
                // 64-bit values.
                case 16:
                    start = inputStream.readInt64();
                    presence |= 0x1;
                    break;
                case 24:
                    end = inputStream.readInt64();
                    presence |= 0x2;
                    break;
                // Unknown tags go to ProtoUtil.parseUnknownField; parsing stops when it returns
                // false.
                default:
                    if (ProtoUtil.parseUnknownField(inputStream, tag))
                        break;
                    else
                        return this;
            }
        }
    }

    /**
     * Returns this for chaining; from here until clear, writeTo emits start as field 2.
     */
    public RangeRecord setStart(long value) {
        start = value;
        presence |= 0x1;
        return this;
    }

    /**
     * Same as setStart, for field 3 and bit 0x2.
     */
    public RangeRecord setEnd(long value) {
        end = value;
        presence |= 0x2;
        return this;
    }
}
