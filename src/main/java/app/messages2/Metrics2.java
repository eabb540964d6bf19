/*
 * Carries thirteen scalar fields (eight strings, two floats, one 64-bit and two 32-bit integers)
 * and moves them between the protobuf wire format and the object. mergeFrom reads tags until
 * readTag() returns 0, storing each matched value and setting its bit in presence.
 * computeSerializedSize and writeTo emit only the fields whose bit is set. Bit 2^(n-1) stands for
 * field n, e.g. 0x10 is field 5, count. The size must come from the same bits that writeTo checks,
 * so a change to one method needs the matching change in the other.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Metrics2 extends ApiRequest {
    private String name;
    private float latitude;
    private float longitude;
    private long timestamp;
    private int count;
    private int size;
    private String host;
    private String region;
    private String zone;
    private String version;
    private String agent;
    private String device;
    private String notes;

    public Metrics2() {
        clear();
    }

    /**
     * Restores every field to its default and drops all presence bits. The constructor calls it,
     * so a new instance starts empty, and a reused one can be cleared before another mergeFrom.
     */
    public Metrics2 clear() {
        presence = 0;
        this.name = "";
        this.latitude = 0f;
        this.longitude = 0f;
        this.timestamp = 0L;
        this.count = 0;
        this.size = 0;
        this.host = "";
        this.region = "";
        this.zone = "";
        this.version = "";
        this.agent = "";
        this.device = "";
        this.notes = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public Metrics2 mergeFrom(ProtoReader in) {
        int field;

        // A tag of 0 ends the loop. Each tag is the field number times 8 plus the wire type, e.g.
        // 10 = 1*8 + 2, a length-delimited string for field 1.
        while ((field = in.readTag()) != 0) {
            switch (field) {
                case 10:
                    // Primitive field.
                    this.name = in.readString();
                    this.presence |= 1;
                    break;

                // Tag 21 is field 2 with wire type 5, the fixed 32-bit encoding that readFloat
                // consumes.
                case 21:
                    // Primitive field.
                    this.latitude = in.readFloat();
                    this.presence |= 2;
                    break;

                case 29:
                    // Primitive field.
                    this.longitude = in.readFloat();
                    this.presence |= 4;
                    break;

                // Tag 32 is field 4 as a varint. A later occurrence of any tag overwrites the
                // earlier value instead of adding to it.
                case 32:
                    // Primitive field.
                    this.timestamp = in.readInt64();
                    this.presence |= 8;
                    break;

                case 40:
                    // Primitive field.
                    this.count = in.readInt32();
                    this.presence |= 16;
                    break;

                case 48:
                    // Primitive field.
                    this.size = in.readInt32();
                    this.presence |= 32;
                    break;

                case 58:
                    // Primitive field.
                    this.host = in.readString();
                    this.presence |= 64;
                    break;

                case 66:
                    // Primitive field.
                    this.region = in.readString();
                    this.presence |= 128;
                    break;

                case 74:
                    // Primitive field.
                    this.zone = in.readString();
                    this.presence |= 256;
                    break;

                case 82:
                    // Primitive field.
                    this.version = in.readString();
                    this.presence |= 512;
                    break;

                case 90:
                    // Primitive field.
                    this.agent = in.readString();
                    this.presence |= 1024;
                    break;

                case 98:
                    // Primitive field.
                    this.device = in.readString();
                    this.presence |= 2048;
                    break;

                // Tag 106 = 13*8 + 2 is the highest field. It sets bit 4096 (0x1000), which
                // matches the last check in writeTo.
                case 106:
                    // Primitive field.
                    this.notes = in.readString();
                    this.presence |= 4096;
                    break;

                default:
                    // Unmatched tags go to ProtoUtil.parseUnknownField, and a false result stops parsing and returns
                    // what was read so far.
                    if (!ProtoUtil.parseUnknownField(in, field)) {
                        return this;
                    }
                    break;
            }
        }
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int len;

        len = super.computeSerializedSize();
        // These checks use the same bits as writeTo(), so the fields counted here are exactly the ones
        // writeTo() writes.
        if ((presence & 0x01) != 0)
            len += ProtoWriter.computeStringSize(1, name);

        // Floats use a fixed-width encoding, so their size does not depend on the value, unlike
        // the varint and string fields around them.
        if ((presence & 0x02) != 0)
            len += ProtoWriter.computeFloatSize(2, latitude);

        if ((presence & 0x04) != 0)
            len += ProtoWriter.computeFloatSize(3, longitude);

        if ((presence & 0x08) != 0)
            len += ProtoWriter.computeInt64Size(4, timestamp);

        if ((presence & 0x10) != 0)
            len += ProtoWriter.computeInt32Size(5, count);

        if ((presence & 0x20) != 0)
            len += ProtoWriter.computeInt32Size(6, size);

        if ((presence & 0x40) != 0)
            len += ProtoWriter.computeStringSize(7, host);

        if ((presence & 0x80) != 0)
            len += ProtoWriter.computeStringSize(8, region);

        if ((presence & 0x100) != 0)
            len += ProtoWriter.computeStringSize(9, zone);

        if ((presence & 0x200) != 0)
            len += ProtoWriter.computeStringSize(10, version);

        if ((presence & 0x400) != 0)
            len += ProtoWriter.computeStringSize(11, agent);

        if ((presence & 0x800) != 0)
            len += ProtoWriter.computeStringSize(12, device);

        if ((presence & 0x1000) != 0)
            len += ProtoWriter.computeStringSize(13, notes);

        return len;
    }

    /**
     * Present fields go out in ascending field-number order.
     */
    @Override
    public void writeTo(ProtoWriter out) throws ProtoWriter.ProtoException {
        if ((presence & 0x01) != 0)
            out.writeString(1, name);

        if ((presence & 0x02) != 0)
            out.writeFloat(2, latitude);

        if ((presence & 0x04) != 0)
            out.writeFloat(3, longitude);

        if ((presence & 0x08) != 0)
            out.writeInt64(4, timestamp);

        if ((presence & 0x10) != 0)
            out.writeInt32(5, count);

        if ((presence & 0x20) != 0)
            out.writeInt32(6, size);

        if ((presence & 0x40) != 0)
            out.writeString(7, host);

        if ((presence & 0x80) != 0)
            out.writeString(8, region);

        if ((presence & 0x100) != 0)
            out.writeString(9, zone);

        if ((presence & 0x200) != 0)
            out.writeString(10, version);

        if ((presence & 0x400) != 0)
            out.writeString(11, agent);

        if ((presence & 0x800) != 0)
            out.writeString(12, device);

        if ((presence & 0x1000) != 0)
            out.writeString(13, notes);

        // The base class writes after this class's fields. This matches the size method, whose len
        // starts from super.computeSerializedSize().
        super.writeTo(out);
    }

    /**
     * Bit set of the fields that were read. clear() zeroes it, so a freshly cleared message writes
     * none of these fields.
     */
    private int presence;
}
