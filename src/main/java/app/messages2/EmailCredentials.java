package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

/**
 * E-mail login.
 */
public final class EmailCredentials extends ApiRequest {
    public Payload header;
    private String email;
    private String password;

    public EmailCredentials() {
        clear();
    }

    public EmailCredentials clear() {
        header = null;
        email = "";
        password = "";
        cachedSize = -1;
        return this;
    }

    public EmailCredentials setEmail(String value) {
        email = value;
        return this;
    }

    public EmailCredentials setPassword(String value) {
        password = value;
        return this;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    @Override
    protected int computeSerializedSize() {
        int n = super.computeSerializedSize();
        if (header != null) n += ProtoWriter.computeMessageSize(1, header);
        if (email != null && !email.isEmpty()) n += ProtoWriter.computeStringSize(2, email);
        if (password != null && !password.isEmpty()) n += ProtoWriter.computeStringSize(3, password);
        return n;
    }

    @Override
    public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
        if (header != null) output.writeMessage(1, header);
        if (email != null && !email.isEmpty()) output.writeString(2, email);
        if (password != null && !password.isEmpty()) output.writeString(3, password);
        super.writeTo(output);
    }

    @Override
    public EmailCredentials mergeFrom(ProtoReader input) {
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
                    email = input.readString();
                    break;
                case 26:
                    password = input.readString();
                    break;
                default:
                    if (!ProtoUtil.parseUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }
}
