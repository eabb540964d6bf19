package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

/**
 * Request header filled by HeaderProvider: app version, user agent, session and access tokens,
 * device, SIM cards, profile and the remote address. Zero and empty values are left off the wire.
 */
public final class Payload extends ApiRequest {
    public int versionCode;
    public String userAgent;
    public String token;
    public String accessToken;
    public String deviceId;
    public String simCards;
    public String profileId;
    public String beyondRemoteAddress;

    /** The app configuration the header was built with; it is not sent. */
    public Object appConfig;

    public Payload() {
        clear();
    }

    public Payload clear() {
        versionCode = 0;
        userAgent = "";
        token = "";
        accessToken = "";
        deviceId = "";
        simCards = "";
        profileId = "";
        beyondRemoteAddress = "";
        cachedSize = -1;
        return this;
    }

    private static boolean present(String value) {
        return value != null && !value.isEmpty();
    }

    @Override
    protected int computeSerializedSize() {
        int n = super.computeSerializedSize();
        if (versionCode != 0) n += ProtoWriter.computeInt32Size(1, versionCode);
        if (present(userAgent)) n += ProtoWriter.computeStringSize(2, userAgent);
        if (present(token)) n += ProtoWriter.computeStringSize(3, token);
        if (present(accessToken)) n += ProtoWriter.computeStringSize(4, accessToken);
        if (present(deviceId)) n += ProtoWriter.computeStringSize(5, deviceId);
        if (present(simCards)) n += ProtoWriter.computeStringSize(6, simCards);
        if (present(profileId)) n += ProtoWriter.computeStringSize(7, profileId);
        if (present(beyondRemoteAddress)) n += ProtoWriter.computeStringSize(8, beyondRemoteAddress);
        return n;
    }

    @Override
    public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
        if (versionCode != 0) output.writeInt32(1, versionCode);
        if (present(userAgent)) output.writeString(2, userAgent);
        if (present(token)) output.writeString(3, token);
        if (present(accessToken)) output.writeString(4, accessToken);
        if (present(deviceId)) output.writeString(5, deviceId);
        if (present(simCards)) output.writeString(6, simCards);
        if (present(profileId)) output.writeString(7, profileId);
        if (present(beyondRemoteAddress)) output.writeString(8, beyondRemoteAddress);
        super.writeTo(output);
    }

    @Override
    public Payload mergeFrom(ProtoReader input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    versionCode = input.readInt32();
                    break;
                case 18:
                    userAgent = input.readString();
                    break;
                case 26:
                    token = input.readString();
                    break;
                case 34:
                    accessToken = input.readString();
                    break;
                case 42:
                    deviceId = input.readString();
                    break;
                case 50:
                    simCards = input.readString();
                    break;
                case 58:
                    profileId = input.readString();
                    break;
                case 66:
                    beyondRemoteAddress = input.readString();
                    break;
                default:
                    if (!ProtoUtil.parseUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }
}
