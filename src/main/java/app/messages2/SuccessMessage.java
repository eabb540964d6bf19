package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

/**
 * A yes or no answer.
 */
public final class SuccessMessage extends ApiRequest {
    public boolean value;

    public SuccessMessage() {
        clear();
    }

    public static SuccessMessage parseFrom(byte[] data) {
        return mergeFromBytes(new SuccessMessage(), data);
    }

    public SuccessMessage clear() {
        value = false;
        cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int n = super.computeSerializedSize();
        if (value) n += ProtoWriter.computeBoolSize(1, value);
        return n;
    }

    @Override
    public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
        if (value) output.writeBool(1, value);
        super.writeTo(output);
    }

    @Override
    public SuccessMessage mergeFrom(ProtoReader input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    value = input.readBool();
                    break;
                default:
                    if (!ProtoUtil.parseUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }
}
