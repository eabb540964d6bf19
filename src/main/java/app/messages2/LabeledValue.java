package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

/**
 * Each of the three optional fields is written and sized only when its bit in bits is set: 0x1
 * value (field 1), 0x2 label (field 2), 0x4 note (field 3). After clear() no bit is set, so only
 * super.writeTo writes anything.
 */
public final class LabeledValue extends ApiRequest {

    public LabeledValue() {
        clear();
    }

    // presence bits of the optional fields
    private int bits;
    private long value;
    private String label;
    private String note;

    public LabeledValue clear() {
        this.bits = 0;
        this.value = 0L;
        this.label = "";
        this.note = "";
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
        if ((this.bits & 0x00000001) != 0) {
            output.writeInt64(1, this.value);
        }
        if ((this.bits & 0x00000002) != 0) {
            output.writeString(2, this.label);
        }
        if ((this.bits & 0x00000004) != 0) {
            output.writeString(3, this.note);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if ((this.bits & 0x00000001) != 0) {
            size += ProtoWriter.computeInt64Size(1, this.value);
        }
        if ((this.bits & 0x00000002) != 0) {
            size += ProtoWriter.computeStringSize(2, this.label);
        }
        if ((this.bits & 0x00000004) != 0) {
            size += ProtoWriter.computeStringSize(3, this.note);
        }
        return size;
    }

    @Override
    public LabeledValue mergeFrom(ProtoReader input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tags without a case go to ProtoUtil.parseUnknownField. A false result stops parsing and returns the
                // object as filled so far.
                default: {
                    if (!ProtoUtil.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    // A repeated tag overwrites the earlier value, so the last occurrence wins.
                    this.value = input.readInt64();
                    this.bits |= 0x00000001;
                    break;
                }
                case 18: {
                    this.label = input.readString();
                    this.bits |= 0x00000002;
                    break;
                }
                case 26: {
                    this.note = input.readString();
                    this.bits |= 0x00000004;
                    break;
                }
            }
        }
    }

    public long getValue() {
        return this.value;
    }

    public String getLabel() {
        return this.label;
    }

    public String getNote() {
        return this.note;
    }

    public static LabeledValue parseFrom(byte[] data) {
        return ApiRequest.mergeFromBytes(new LabeledValue(), data);
    }
}
