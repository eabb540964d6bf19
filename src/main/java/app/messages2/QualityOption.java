/*
 * Holds one optional level restricted to 0 through 4. mergeFrom reads field 1 and keeps it,
 * setting the presence bit, only when the value is in range. writeTo and computeSerializedSize
 * emit the level only when the bit is set. parseFrom fills a new instance from bytes.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;
import proto.ProtoWriter.ProtoException;

public final class QualityOption extends ApiRequest {
    /**
     * Bit 1 marks level as present. There is no setter, so only parsing sets it.
     */
    private int flags;
    private int level = 0;

    public static QualityOption parseFrom(byte[] data) {
        return (QualityOption) ApiRequest.mergeFromBytes(new QualityOption(), data);
    }

    public QualityOption() {
        clear();
    }

    @Override // proto.ApiRequest
    protected int computeSerializedSize() {
        // Adds field 1's size only when it is flagged, mirroring writeTo.
        return super.computeSerializedSize() + ((this.flags & 1) != 0 ? ProtoWriter.computeInt32Size(1, this.level) : 0);
    }

    @Override // proto.ApiRequest
    public void writeTo(ProtoWriter output) throws ProtoException {
        if ((this.flags & 1) != 0) {
            output.writeInt32(1, this.level);
        }
        super.writeTo(output);
    }

    public QualityOption clear() {
        this.flags = 0;
        this.level = 0;
        this.cachedSize = -1;
        return this;
    }

    public int getLevel() {
        return this.level;
    }

    @Override // proto.ApiRequest
    public QualityOption mergeFrom(ProtoReader input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    int value = input.readInt32();
                    // A value outside 0 to 4 is read and dropped, leaving any earlier level and
                    // flag as they were. For example, reading 7 after 2 keeps level 2.
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            this.level = value;
                            this.flags |= 1;
                            break;
                        default:
                    }
                    break;
                default:
                    if (ProtoUtil.parseUnknownField(input, tag)) {
                        break;
                    } else {
                        return this;
                    }
            }
        }
    }
}
