/*
 * Carries a Payload message (field 1), a string tag (field 2) and an enum-like int kind (field 3)
 * across the protobuf wire format. Bits 1 and 2 of bits record whether tag and kind are present,
 * and both the setters and mergeFrom set them. source counts as present when non-null. Size and
 * write test the same conditions in the same order.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Event4 extends ApiRequest {
    private String tag;
    private int kind;
    private int bits;
    public Payload source;

    public Event4() {
        clear();
    }

    public static Event4 parseFrom(final byte[] input) {
        return mergeFromBytes(new Event4(), input);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (source != null) size += ProtoWriter.computeMessageSize(1, source);
        if ((bits & 1) != 0) size += ProtoWriter.computeStringSize(2, tag);
        if ((bits & 2) != 0) size += ProtoWriter.computeInt32Size(3, kind);
        return size;
    }

    @Override
    public void writeTo(final ProtoWriter output) throws ProtoWriter.ProtoException {
        if (source != null) output.writeMessage(1, source);
        if ((bits & 1) != 0) output.writeString(2, tag);
        if ((bits & 2) != 0) output.writeInt32(3, kind);
        super.writeTo(output);
    }

    public Event4 clear() {
        bits = 0;
        source = null;
        tag = "";
        kind = 0;
        cachedSize = -1;
        return this;
    }

    public int getKind() { return kind; }

    public String getTag() { return tag; }

    @Override
    public Event4 mergeFrom(final ProtoReader input) {
        while (true) {
        // This local tag shadows the field of the same name, which is why the string case assigns
        // this.tag.
        int tag = input.readTag();
        switch (tag) {
            case 0: return this;
            default: {
            if (!ProtoUtil.parseUnknownField(input, tag)) return this;
            break;
            }
            case 10: {
            if (source == null) source = new Payload();
            input.readMessage(source);
            break;
            }
            case 18: {
            this.tag = input.readString();
            bits |= 1;
            break;
            }
            // Tag 24 is field 3 as a varint. A value outside 0 to 4 is read and dropped, and kind
            // and its bit stay as they were; for example, 7 arriving after an earlier 2 leaves
            // kind at 2.
            case 24: {
            int next = input.readInt32();
            // Only known enum values are accepted
            switch (next) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                    kind = next;
                    bits |= 2;
            }
            break;
            }
        }
        }
    }

    /**
     * Takes any int and marks it present, without the 0 to 4 filter that mergeFrom applies.
     */
    public Event4 setKind(final int value) {
        kind = (int)value;
        bits |= 2;
        return this;
    }

    /**
     * Null is refused before anything changes, so a failed call leaves both tag and bit 1 as they
     * were.
     */
    public Event4 setTag(final String value) {
        if (value == null) throw new NullPointerException();
        tag = (String) value;
        bits |= 1;
        return this;
    }
}
