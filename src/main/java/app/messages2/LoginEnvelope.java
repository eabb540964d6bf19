package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

/**
 * A login result on its own (token refresh, partner login).
 */
public final class LoginEnvelope extends ApiRequest {
    public EventInfo loginResponse;

    public LoginEnvelope() {
        clear();
    }

    public static LoginEnvelope parseFrom(byte[] data) {
        return mergeFromBytes(new LoginEnvelope(), data);
    }

    public LoginEnvelope clear() {
        loginResponse = null;
        cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int n = super.computeSerializedSize();
        if (loginResponse != null) n += ProtoWriter.computeMessageSize(1, loginResponse);
        return n;
    }

    @Override
    public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
        if (loginResponse != null) output.writeMessage(1, loginResponse);
        super.writeTo(output);
    }

    @Override
    public LoginEnvelope mergeFrom(ProtoReader input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    if (loginResponse == null) loginResponse = new EventInfo();
                    input.readMessage(loginResponse);
                    break;
                default:
                    if (!ProtoUtil.parseUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }
}
