/*
 * Carries one event as four optional protobuf fields: an enum-like kind, name and value strings,
 * and a 64-bit timestamp. Setters and mergeFrom store a value and set its bit in the presence
 * mask, computeSerializedSize and writeTo emit only fields whose bit is set, and clear zeroes the
 * mask and the values. Setting a field to its default still marks it present, so setKind(0) causes
 * field 1 to be written with 0.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class EventInfo extends ApiRequest {

    private int kind;
    /**
     * Presence bits: 0x1 kind, 0x2 name, 0x4 value, 0x8 timestamp.
     */
    private int presence;
    private String name;
    private long timestamp;
    private String value;

    public EventInfo() {
        clear();
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();

        if ((presence & 0x1) != 0) {
            size += ProtoWriter.computeInt32Size(1, kind);
        }
        if ((presence & 0x2) != 0) {
            size += ProtoWriter.computeStringSize(2, name);
        }
        if ((presence & 0x4) != 0) {
            size += ProtoWriter.computeStringSize(3, value);
        }
        if ((presence & 0x8) != 0) {
            size += ProtoWriter.computeInt64Size(4, timestamp);
        }

        return size;
    }

    @Override
    public void writeTo(ProtoWriter outputStream) throws ProtoWriter.ProtoException {
        if ((presence & 0x1) != 0) {
            outputStream.writeInt32(1, kind);
        }
        if ((presence & 0x2) != 0) {
            outputStream.writeString(2, name);
        }
        if ((presence & 0x4) != 0) {
            outputStream.writeString(3, value);
        }
        if ((presence & 0x8) != 0) {
            outputStream.writeInt64(4, timestamp);
        }
        super.writeTo(outputStream);
    }

    /**
     * Strings reset to empty and timestamp to 0; with presence at 0, a cleared message writes none
     * of its own fields.
     */
    public EventInfo clear() {
        presence = 0x0;
        kind = 0;
        name = "";
        value = "";
        timestamp = 0;
        cachedSize = -1;
        return this;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public int getKind() {
        return kind;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Stores any int without the 0 to 9 range check that mergeFrom applies.
     */
    public EventInfo setKind(int value) {
        kind = value;
        presence |= 0x1;
        return this;
    }

    public EventInfo setName(String value) {
        name = value;
        presence |= 0x2;
        return this;
    }

    public EventInfo setValue(String value) {
        this.value = value;
        presence |= 0x4;
        return this;
    }

    public EventInfo setTimestamp(long value) {
        timestamp = value;
        presence |= 0x8;
        return this;
    }

    @Override
    public EventInfo mergeFrom(ProtoReader inputStream) {
        while (true) {
            int tag = inputStream.readTag();
            switch (tag) {
                case 0: // EOF
                    return this;
                // Tag 8 is field 1 as a varint, and only 0 to 9 are kept. A read value of 10 falls
                // to default, so kind keeps its previous value and bit 0x1 is not set.
                case 8: {
                    int enumValue = inputStream.readInt32();
                    switch (enumValue) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                            kind = enumValue;
                            presence |= 0x1;
                            break;
                        default:
                            break;
                    }
                    break;
                }
                case 18:
                    name = inputStream.readString();
                    presence |= 0x2;
                    break;
                case 26:
                    value = inputStream.readString();
                    presence |= 0x4;
                    break;
                // Tag 32 is field 4 with the varint wire type, read as a signed 64-bit value.
                case 32:
                    timestamp = inputStream.readInt64();
                    presence |= 0x8;
                    break;
                // Unknown tags go to ProtoUtil.parseUnknownField; a false result ends parsing with
                // the fields read so far kept.
                default:
                    if (ProtoUtil.parseUnknownField(inputStream, tag))
                        break;
                    else
                        return this;
            }
        }
    }
}
