package app.heartbeat;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

/**
 * Heartbeat header of geocode and tracking requests: platform type, language, whether
 * the app is enabled, client code, forced flag, level and timestamp.
 */
public final class HeartbeatRequest extends ApiRequest {
    public int type;
    private String language;
    private boolean active;
    public long code;
    private boolean forced;
    private int level;
    private long timestamp;

    public HeartbeatRequest() {
        clear();
    }

    public HeartbeatRequest clear() {
        type = 0;
        language = "";
        active = false;
        code = 0L;
        forced = false;
        level = 0;
        timestamp = 0L;
        cachedSize = -1;
        return this;
    }

    public HeartbeatRequest setLanguage(String value) {
        language = value;
        return this;
    }

    public HeartbeatRequest setActive(boolean value) {
        active = value;
        return this;
    }

    public HeartbeatRequest setForced(boolean value) {
        forced = value;
        return this;
    }

    public HeartbeatRequest setLevel(int value) {
        level = value;
        return this;
    }

    public HeartbeatRequest setTimestamp(long value) {
        timestamp = value;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int n = super.computeSerializedSize();
        if (type != 0) n += ProtoWriter.computeInt32Size(1, type);
        if (language != null && !language.isEmpty()) n += ProtoWriter.computeStringSize(2, language);
        if (active) n += ProtoWriter.computeBoolSize(3, active);
        if (code != 0) n += ProtoWriter.computeInt64Size(4, code);
        if (forced) n += ProtoWriter.computeBoolSize(5, forced);
        if (level != 0) n += ProtoWriter.computeInt32Size(6, level);
        if (timestamp != 0) n += ProtoWriter.computeInt64Size(7, timestamp);
        return n;
    }

    @Override
    public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
        if (type != 0) output.writeInt32(1, type);
        if (language != null && !language.isEmpty()) output.writeString(2, language);
        if (active) output.writeBool(3, active);
        if (code != 0) output.writeInt64(4, code);
        if (forced) output.writeBool(5, forced);
        if (level != 0) output.writeInt32(6, level);
        if (timestamp != 0) output.writeInt64(7, timestamp);
        super.writeTo(output);
    }

    @Override
    public HeartbeatRequest mergeFrom(ProtoReader input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    type = input.readInt32();
                    break;
                case 18:
                    language = input.readString();
                    break;
                case 24:
                    active = input.readBool();
                    break;
                case 32:
                    code = input.readInt64();
                    break;
                case 40:
                    forced = input.readBool();
                    break;
                case 48:
                    level = input.readInt32();
                    break;
                case 56:
                    timestamp = input.readInt64();
                    break;
                default:
                    if (!ProtoUtil.parseUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }
}
