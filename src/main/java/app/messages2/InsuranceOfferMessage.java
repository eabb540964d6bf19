package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

/**
 * Asks for the insurance offers.
 */
public final class InsuranceOfferMessage extends ApiRequest {
    public Payload header;

    public InsuranceOfferMessage() {
        clear();
    }

    public InsuranceOfferMessage clear() {
        header = null;
        cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int n = super.computeSerializedSize();
        if (header != null) n += ProtoWriter.computeMessageSize(1, header);
        return n;
    }

    @Override
    public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
        if (header != null) output.writeMessage(1, header);
        super.writeTo(output);
    }

    @Override
    public InsuranceOfferMessage mergeFrom(ProtoReader input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    if (header == null) header = new Payload();
                    input.readMessage(header);
                    break;
                default:
                    if (!ProtoUtil.parseUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }
}
