/*
 * Holds an optional mode (field 1, bit 0x1) and a 64-bit duration (field 2, bit 0x2). It writes
 * only fields whose bit is set and parses them from protobuf wire format, limiting mode to 0, 1
 * and 2.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class TimedMode extends ApiRequest {

    public TimedMode() {
        clear();
    }

    private int bits;
    private int mode;
    private long duration;

    /**
     * The constructor runs this, so a new object has no bits set and writes only what
     * super.writeTo writes.
     */
    public TimedMode clear() {
        this.bits = 0;
        this.mode = 0;
        this.duration = 0L;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
        if ((this.bits & 0x00000001) != 0) {
            output.writeInt32(1, this.mode);
        }
        if ((this.bits & 0x00000002) != 0) {
            output.writeInt64(2, this.duration);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if ((this.bits & 0x00000001) != 0) {
            size += ProtoWriter.computeInt32Size(1, this.mode);
        }
        if ((this.bits & 0x00000002) != 0) {
            size += ProtoWriter.computeInt64Size(2, this.duration);
        }
        return size;
    }

    @Override
    public TimedMode mergeFrom(ProtoReader input) {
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
                    int val = input.readInt32();
                    // unknown enum values are skipped
                    switch (val) {
                        // continue resumes the outer loop and skips the store, while the break for
                        // 0 to 2 leaves only the inner switch. Example: reading 3 leaves mode and
                        // its bit unchanged.
                        default:
                            continue;
                        case 0:
                        case 1:
                        case 2:
                            break;
                    }
                    this.mode = val;
                    this.bits |= 0x00000001;
                    break;
                }
                case 16: {
                    // Tag 16 is field 2 as a varint. duration is kept with no range check, and a
                    // later tag 16 overwrites it.
                    this.duration = input.readInt64();
                    this.bits |= 0x00000002;
                    break;
                }
            }
        }
    }
}
