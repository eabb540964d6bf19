/*
 * Wraps one optional 64-bit offset as field 1 with a presence bit. mergeFrom sets both the value
 * and the bit on tag 8, and sizing and writing include the field only when the bit is set. So a
 * zero that was read is still written back. parseFrom fills a new instance from a byte array.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;
import proto.ProtoWriter.ProtoException;

public final class TimeOffset extends ApiRequest {
    /**
     * Bit 1 is set only by mergeFrom; clear resets it.
     */
    private int flags;
    private long offset = 0;

    public static TimeOffset parseFrom(byte[] data) {
        return (TimeOffset) ApiRequest.mergeFromBytes(new TimeOffset(), data);
    }

    public TimeOffset() {
        clear();
    }

    @Override // proto.ApiRequest
    protected int computeSerializedSize() {
        // A cleared instance adds nothing beyond the base class size.
        return super.computeSerializedSize() + ((this.flags & 1) != 0 ? ProtoWriter.computeInt64Size(1, this.offset) : 0);
    }

    @Override // proto.ApiRequest
    public void writeTo(ProtoWriter output) throws ProtoException {
        if ((this.flags & 1) != 0) {
            output.writeInt64(1, this.offset);
        }
        super.writeTo(output);
    }

    public TimeOffset clear() {
        this.flags = 0;
        this.offset = 0;
        this.cachedSize = -1;
        return this;
    }

    public long getOffset() {
        return this.offset;
    }

    @Override // proto.ApiRequest
    public TimeOffset mergeFrom(ProtoReader input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.offset = input.readInt64();
                    this.flags |= 1;
                    continue;
                default:
                    // Unknown fields are skipped; a false result ends parsing.
                    if (ProtoUtil.parseUnknownField(input, tag)) {
                        break;
                    } else {
                        return this;
                    }
            }
        }
    }
}
