/*
 * Wraps a single optional mode value (field 1, presence bit 0x1) and converts it to and from
 * protobuf wire format, accepting only modes 0 to 4 when parsing.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class ModeMessage2 extends ApiRequest {

    public ModeMessage2() {
        clear();
    }

    private int bits;
    private int mode;

    public ModeMessage2 clear() {
        this.bits = 0;
        this.mode = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
        if ((this.bits & 0x00000001) != 0) {
            output.writeInt32(1, this.mode);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if ((this.bits & 0x00000001) != 0) {
            size += ProtoWriter.computeInt32Size(1, this.mode);
        }
        return size;
    }

    @Override
    public ModeMessage2 mergeFrom(ProtoReader input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!ProtoUtil.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    // Tag 8 is field 1 as a varint.
                    int val = input.readInt32();
                    // unknown enum values are skipped
                    switch (val) {
                        // continue resumes the outer loop and skips the store. The break for 0 to
                        // 4 only leaves this inner switch and falls through to the assignment.
                        // Example: reading 9 leaves mode and its bit unchanged.
                        default:
                            continue;
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            break;
                    }
                    this.mode = val;
                    this.bits |= 0x00000001;
                    break;
                }
            }
        }
    }

    /**
     * Stores any int, without the 0 to 4 check that parsing applies, and sets the bit so that the
     * value is written.
     */
    public ModeMessage2 setMode(int mode) {
        this.mode = mode;
        this.bits |= 0x00000001;
        return this;
    }

    public int getMode() {
        return this.mode;
    }

    /**
     * Fields absent from data keep the defaults set by clear().
     */
    public static ModeMessage2 parseFrom(byte[] data) {
        return ApiRequest.mergeFromBytes(new ModeMessage2(), data);
    }
}
