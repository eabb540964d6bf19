/*
 * Combines two optional nested messages, a Payload and an Interval, with two optional int32
 * fields, count and index, as protobuf fields 1 to 4. The nested messages are present when
 * non-null, and the ints are tracked by presence bits. computeSerializedSize and writeTo check the
 * same conditions in the same field order, and clear resets all four fields.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class PairRecord extends ApiRequest {

    private int count;
    public Interval extra;
    private int index;
    public Payload payload;
    /**
     * Covers only the int fields, 0x1 for count and 0x2 for index; the message fields use null to
     * mean absent.
     */
    private int presence;
    public PairRecord() {
        clear();
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();

        if (payload != null) {
            size += ProtoWriter.computeMessageSize(1, payload);
        }
        if (extra != null) {
            size += ProtoWriter.computeMessageSize(2, extra);
        }
        if ((presence & 0x1) != 0) {
            size += ProtoWriter.computeInt32Size(3, count);
        }
        if ((presence & 0x2) != 0) {
            size += ProtoWriter.computeInt32Size(4, index);
        }

        return size;
    }

    @Override
    public void writeTo(ProtoWriter outputStream) throws ProtoWriter.ProtoException {
        if (payload != null) {
            outputStream.writeMessage(1, payload);
        }
        if (extra != null) {
            outputStream.writeMessage(2, extra);
        }
        if ((presence & 0x1) != 0) {
            outputStream.writeInt32(3, count);
        }
        if ((presence & 0x2) != 0) {
            outputStream.writeInt32(4, index);
        }
        super.writeTo(outputStream);
    }

    public PairRecord clear() {
        presence = 0x0;
        payload = null;
        extra = null;
        count = 0;
        index = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public PairRecord mergeFrom(ProtoReader inputStream) {
        while (true) {
            int tag = inputStream.readTag();
            switch (tag) {
                case 0: // EOF
                    return this;
                // Tags 10 and 18 are fields 1 and 2, length-delimited. An instance already present
                // is reused, so a second occurrence is read into it.
                case 10:
                    if (payload == null)
                        payload = new Payload();

                    inputStream.readMessage(payload);
                    break;
                case 18:
                    if (extra == null)
                        extra = new Interval();

                    inputStream.readMessage(extra);
                    break;
                // Tags 24 and 32 are fields 3 and 4 as varints; any int32, including negatives, is
                // stored without a range check.
                case 24:
                    count = inputStream.readInt32();
                    presence |= 0x1;
                    break;
                case 32:
                    index = inputStream.readInt32();
                    presence |= 0x2;
                    break;
                default:
                    if (ProtoUtil.parseUnknownField(inputStream, tag))
                        break;
                    else
                        return this;
            }
        }
    }

    /**
     * Setting 0 still marks count present, so field 3 is written with 0.
     */
    public PairRecord setCount(int value) {
        count = value;
        presence |= 0x1;
        return this;
    }

    public PairRecord setIndex(int value) {
        index = value;
        presence |= 0x2;
        return this;
    }
}
