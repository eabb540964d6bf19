package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

/**
 * Asks for the cities of a postal code.
 */
public final class PosCodeMessage extends ApiRequest {
    public Payload header;
    public String posCode;

    public PosCodeMessage() {
        clear();
    }

    public PosCodeMessage clear() {
        header = null;
        posCode = "";
        cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int n = super.computeSerializedSize();
        if (header != null) n += ProtoWriter.computeMessageSize(1, header);
        if (posCode != null && !posCode.isEmpty()) n += ProtoWriter.computeStringSize(2, posCode);
        return n;
    }

    @Override
    public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
        if (header != null) output.writeMessage(1, header);
        if (posCode != null && !posCode.isEmpty()) output.writeString(2, posCode);
        super.writeTo(output);
    }

    @Override
    public PosCodeMessage mergeFrom(ProtoReader input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    if (header == null) header = new Payload();
                    input.readMessage(header);
                    break;
                case 18:
                    posCode = input.readString();
                    break;
                default:
                    if (!ProtoUtil.parseUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }
}
