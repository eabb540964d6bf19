/*
 * Holds one optional int code as field 1, with presenceBits bit 1 marking whether it is written.
 * setCode marks the code present for any int. mergeFrom keeps a parsed code only when it is
 * between 0 and 4.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Status extends ApiRequest {
    private int code;
    private int presenceBits;

    public Status() {
        clear();
    }

    public static Status parseFrom(byte[] data) {
        return ApiRequest.mergeFromBytes(new Status(), data);
    }

    @Override
    protected int computeSerializedSize() {
        int n = super.computeSerializedSize();
        if ((this.presenceBits & 1) != 0) {
            n += ProtoWriter.computeInt32Size(1, this.code);
        }

        return n;
    }

    @Override
    public void writeTo(ProtoWriter stream) throws ProtoWriter.ProtoException {
        if ((this.presenceBits & 1) != 0) {
            stream.writeInt32(1, this.code);
        }

        super.writeTo(stream);
    }

    public Status clear() {
        this.presenceBits = 0;
        this.code = 0;
        this.cachedSize = -1;
        return this;
    }

    /**
     * Unlike parsing, there is no range check here, so any int is stored and written.
     */
    public Status setCode(int code) {
        this.code = code;
        this.presenceBits |= 1;
        return this;
    }

    public int getCode() {
        return this.code;
    }

    @Override
    public Status mergeFrom(ProtoReader stream) {
        while (true) {
            int tag = stream.readTag();
            switch (tag) {
                case 0:
                    return this;
                default:
                    if (ProtoUtil.parseUnknownField(stream, tag))
                        continue;
                    return this;
                // 8 is field 1 as a varint (1 << 3 | 0).
                case 8:
                    // The value is consumed from the stream even when dropped, so parsing
                    // continues at the next tag; reading 7, for example, leaves code and its bit
                    // as they were.
                    int value = stream.readInt32();
                    // Only known codes are accepted; other values are ignored.
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            this.code = value;
                            this.presenceBits |= 1;
                        default:
                            break;
                    }
            }
        }
    }
}
