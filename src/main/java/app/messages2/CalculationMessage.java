package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

/**
 * Asks for an insurance offer calculation: vehicle data, contact e-mail and the
 * subject (person or company and address).
 */
public final class CalculationMessage extends ApiRequest {
    public Payload header;
    public Session2 calculationData;
    public String contactEmail;
    public Operation subjectData;

    public CalculationMessage() {
        clear();
    }

    public CalculationMessage clear() {
        header = null;
        calculationData = null;
        contactEmail = "";
        subjectData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int n = super.computeSerializedSize();
        if (header != null) n += ProtoWriter.computeMessageSize(1, header);
        if (calculationData != null) n += ProtoWriter.computeMessageSize(2, calculationData);
        if (contactEmail != null && !contactEmail.isEmpty()) n += ProtoWriter.computeStringSize(3, contactEmail);
        if (subjectData != null) n += ProtoWriter.computeMessageSize(4, subjectData);
        return n;
    }

    @Override
    public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
        if (header != null) output.writeMessage(1, header);
        if (calculationData != null) output.writeMessage(2, calculationData);
        if (contactEmail != null && !contactEmail.isEmpty()) output.writeString(3, contactEmail);
        if (subjectData != null) output.writeMessage(4, subjectData);
        super.writeTo(output);
    }

    @Override
    public CalculationMessage mergeFrom(ProtoReader input) {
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
                    if (calculationData == null) calculationData = new Session2();
                    input.readMessage(calculationData);
                    break;
                case 26:
                    contactEmail = input.readString();
                    break;
                case 34:
                    if (subjectData == null) subjectData = new Operation();
                    input.readMessage(subjectData);
                    break;
                default:
                    if (!ProtoUtil.parseUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }
}
