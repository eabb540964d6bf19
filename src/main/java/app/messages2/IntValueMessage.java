/*
 * Wraps one optional enum-like int, mode, as protobuf field 1, readable from bytes through
 * parseFrom. Presence bit 0x1 is set only by mergeFrom when the value read is 0, 1 or 2, and
 * computeSerializedSize and writeTo emit the field only while that bit is set.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class IntValueMessage extends ApiRequest {

    private int mode;
    private int presence;
    public IntValueMessage() {
        clear();
    }

    /**
     * Allocates a new message and merges data into it through ApiRequest.mergeFromBytes; with no
     * setter, parsing is the only way to make mode present.
     */
    public static IntValueMessage parseFrom(byte[] data) {
        return ApiRequest.mergeFromBytes(new IntValueMessage(), data);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();

        if ((presence & 0x1) != 0) {
            size += ProtoWriter.computeInt32Size(1, mode);
        }

        return size;
    }

    @Override
    public void writeTo(ProtoWriter outputStream) throws ProtoWriter.ProtoException {
        if ((presence & 0x1) != 0) {
            outputStream.writeInt32(1, mode);
        }
        super.writeTo(outputStream);
    }

    public IntValueMessage clear() {
        presence = 0x0;
        mode = 0;
        cachedSize = -1;
        return this;
    }

    public int getMode() {
        return mode;
    }

    @Override
    public IntValueMessage mergeFrom(ProtoReader inputStream) {
        while (true) {
            int tag = inputStream.readTag();
            switch (tag) {
                case 0: // EOF
                    return this;
                // A value such as 3 is read and discarded, leaving mode and its presence bit as
                // they were.
                case 8: {
                    int enumValue = inputStream.readInt32();
                    switch (enumValue) {
                        case 0:
                        case 1:
                        case 2:
                            mode = enumValue;
                            presence |= 0x1;
                            break;
                        default:
                            break;
                    }
                    break;
                }
                default:
                    if (ProtoUtil.parseUnknownField(inputStream, tag))
                        break;
                    else
                        return this;
            }
        }
    }
}
