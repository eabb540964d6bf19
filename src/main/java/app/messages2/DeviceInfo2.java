/*
 * Carries a device and session report in eight public fields with no presence tracking. writeTo
 * and computeSerializedSize emit every field, default or not, in field order 1 to 8, and mergeFrom
 * overwrites whichever tagged fields it finds. clear restores the defaults, and the constructor
 * relies on it; this includes the locale default of "pl".
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;
import proto.ProtoWriter.ProtoException;

public final class DeviceInfo2 extends ApiRequest {
    public long bytesSent;
    public boolean enabled;
    public int platform;
    public long sessionStart;
    public int retries;
    public long userId;
    public String locale = "pl";
    public String version = "";

    /**
     * The sum must use the same encoding for each field as writeTo, for example UInt32 for
     * platform rather than Int32. If the two differ, the computed size no longer matches the bytes
     * written.
     */
    @Override // proto.ApiRequest
    protected int computeSerializedSize() {
        return super.computeSerializedSize() + ProtoWriter.computeInt64Size(1, this.userId) + ProtoWriter.computeUInt32Size(2, this.platform) + ProtoWriter.computeInt64Size(3, this.sessionStart) + ProtoWriter.computeStringSize(4, this.locale) + ProtoWriter.computeStringSize(5, this.version) + ProtoWriter.computeInt64Size(6, this.bytesSent) + ProtoWriter.computeInt32Size(7, this.retries) + ProtoWriter.computeBoolSize(8, this.enabled);
    }

    public DeviceInfo2() {
        clear();
    }

    @Override // proto.ApiRequest
    public void writeTo(ProtoWriter output) throws ProtoException {
        output.writeInt64(1, this.userId);
        // platform is written as unsigned 32-bit, so a negative int is encoded by its unsigned
        // value (five bytes) rather than as a sign-extended ten-byte varint.
        output.writeUInt32(2, this.platform);
        output.writeInt64(3, this.sessionStart);
        output.writeString(4, this.locale);
        output.writeString(5, this.version);
        output.writeInt64(6, this.bytesSent);
        output.writeInt32(7, this.retries);
        output.writeBool(8, this.enabled);
        super.writeTo(output);
    }

    public DeviceInfo2 clear() {
        this.userId = 0L;
        this.platform = 0;
        this.sessionStart = 0L;
        this.locale = "pl";
        this.version = "";
        this.bytesSent = 0L;
        this.retries = 0;
        this.enabled = false;
        this.cachedSize = -1;
        return this;
    }

    @Override // proto.ApiRequest
    public DeviceInfo2 mergeFrom(ProtoReader input) {
        while (true) {
            int tag = input.readTag();
            // Tags 8 to 64 in steps of 8 are fields 1 to 8. 34 and 42 are length-delimited (field
            // << 3 | 2) and carry the two strings; the others are varints.
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.userId = input.readInt64();
                    continue;
                case 16:
                    this.platform = input.readUInt32();
                    continue;
                case 24:
                    this.sessionStart = input.readInt64();
                    continue;
                case 34:
                    this.locale = input.readString();
                    continue;
                case 42:
                    this.version = input.readString();
                    continue;
                case 48:
                    this.bytesSent = input.readInt64();
                    continue;
                case 56:
                    this.retries = input.readInt32();
                    continue;
                case 64:
                    this.enabled = input.readBool();
                    continue;
                default:
                    // Unknown fields are skipped. A false result ends parsing and returns whatever
                    // was read so far.
                    if (ProtoUtil.parseUnknownField(input, tag)) {
                        break;
                    } else {
                        return this;
                    }
            }
        }
    }
}
