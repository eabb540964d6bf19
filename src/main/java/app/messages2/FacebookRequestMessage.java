package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

/**
 * Facebook registration: access token, nick, accepted statements, install referrer,
 * the encoded header, and optional session and referrer tokens.
 */
public final class FacebookRequestMessage extends ApiRequest {
    public Payload header;
    private String fbAccessToken;
    private String nick;
    public int[] codes;
    private String installReferrer;
    public byte[] headerBytes;
    private String sessionToken;
    private String referrerToken;

    public FacebookRequestMessage() {
        clear();
    }

    public FacebookRequestMessage clear() {
        header = null;
        fbAccessToken = "";
        nick = "";
        codes = ProtoUtil.EMPTY_INT_ARRAY;
        installReferrer = "";
        headerBytes = ProtoUtil.EMPTY_BYTES;
        sessionToken = "";
        referrerToken = "";
        cachedSize = -1;
        return this;
    }

    public FacebookRequestMessage setFbAccessToken(String value) {
        fbAccessToken = value;
        return this;
    }

    public FacebookRequestMessage setNick(String value) {
        nick = value;
        return this;
    }

    public String getFbAccessToken() {
        return fbAccessToken;
    }

    public String getNick() {
        return nick;
    }

    public FacebookRequestMessage setInstallReferrer(String value) {
        installReferrer = value;
        return this;
    }

    public FacebookRequestMessage setSessionToken(String value) {
        sessionToken = value;
        return this;
    }

    public FacebookRequestMessage setReferrerToken(String value) {
        referrerToken = value;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int n = super.computeSerializedSize();
        if (header != null) n += ProtoWriter.computeMessageSize(1, header);
        if (fbAccessToken != null && !fbAccessToken.isEmpty()) n += ProtoWriter.computeStringSize(2, fbAccessToken);
        if (nick != null && !nick.isEmpty()) n += ProtoWriter.computeStringSize(3, nick);
        if (codes != null) for (int item : codes) n += ProtoWriter.computeInt32Size(4, item);
        if (installReferrer != null && !installReferrer.isEmpty()) n += ProtoWriter.computeStringSize(5, installReferrer);
        if (headerBytes != null && headerBytes.length > 0) n += ProtoWriter.computeBytesSize(6, headerBytes);
        if (sessionToken != null && !sessionToken.isEmpty()) n += ProtoWriter.computeStringSize(7, sessionToken);
        if (referrerToken != null && !referrerToken.isEmpty()) n += ProtoWriter.computeStringSize(8, referrerToken);
        return n;
    }

    @Override
    public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
        if (header != null) output.writeMessage(1, header);
        if (fbAccessToken != null && !fbAccessToken.isEmpty()) output.writeString(2, fbAccessToken);
        if (nick != null && !nick.isEmpty()) output.writeString(3, nick);
        if (codes != null) for (int item : codes) output.writeInt32(4, item);
        if (installReferrer != null && !installReferrer.isEmpty()) output.writeString(5, installReferrer);
        if (headerBytes != null && headerBytes.length > 0) output.writeBytes(6, headerBytes);
        if (sessionToken != null && !sessionToken.isEmpty()) output.writeString(7, sessionToken);
        if (referrerToken != null && !referrerToken.isEmpty()) output.writeString(8, referrerToken);
        super.writeTo(output);
    }

    @Override
    public FacebookRequestMessage mergeFrom(ProtoReader input) {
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
                    fbAccessToken = input.readString();
                    break;
                case 26:
                    nick = input.readString();
                    break;
                case 32: {
                    int count = ProtoUtil.getRepeatedFieldArrayLength(input, 32);
                    int i = codes == null ? 0 : codes.length;
                    int[] values = new int[i + count];
                    if (i != 0) System.arraycopy(codes, 0, values, 0, i);
                    for (; i < values.length; i++) {
                        values[i] = input.readInt32();
                        if (i < values.length - 1) input.readTag();
                    }
                    codes = values;
                    break;
                }
                case 34: {
                    int limit = input.pushLimit(input.readRawVarint32());
                    while (input.getBytesUntilLimit() > 0) {
                        int i = codes == null ? 0 : codes.length;
                        int[] values = new int[i + 1];
                        if (i != 0) System.arraycopy(codes, 0, values, 0, i);
                        values[i] = input.readInt32();
                        codes = values;
                    }
                    input.popLimit(limit);
                    break;
                }
                case 42:
                    installReferrer = input.readString();
                    break;
                case 50:
                    headerBytes = input.readBytes();
                    break;
                case 58:
                    sessionToken = input.readString();
                    break;
                case 66:
                    referrerToken = input.readString();
                    break;
                default:
                    if (!ProtoUtil.parseUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }
}
