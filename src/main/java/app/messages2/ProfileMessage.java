package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

/**
 * Asks whether a demo account is available for the profile.
 */
public final class ProfileMessage extends ApiRequest {
    public Payload header;
    private String profile;

    public ProfileMessage() {
        clear();
    }

    public ProfileMessage clear() {
        header = null;
        profile = "";
        cachedSize = -1;
        return this;
    }

    public ProfileMessage setProfile(String value) {
        profile = value;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int n = super.computeSerializedSize();
        if (header != null) n += ProtoWriter.computeMessageSize(1, header);
        if (profile != null && !profile.isEmpty()) n += ProtoWriter.computeStringSize(2, profile);
        return n;
    }

    @Override
    public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
        if (header != null) output.writeMessage(1, header);
        if (profile != null && !profile.isEmpty()) output.writeString(2, profile);
        super.writeTo(output);
    }

    @Override
    public ProfileMessage mergeFrom(ProtoReader input) {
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
                    profile = input.readString();
                    break;
                default:
                    if (!ProtoUtil.parseUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }
}
