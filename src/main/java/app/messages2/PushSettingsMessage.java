package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

/**
 * Switches push notifications on or off.
 */
public final class PushSettingsMessage extends ApiRequest {
    public Payload headers;
    public boolean enabled;

    public PushSettingsMessage() {
        clear();
    }

    public PushSettingsMessage clear() {
        headers = null;
        enabled = false;
        cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int n = super.computeSerializedSize();
        if (headers != null) n += ProtoWriter.computeMessageSize(1, headers);
        if (enabled) n += ProtoWriter.computeBoolSize(2, enabled);
        return n;
    }

    @Override
    public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
        if (headers != null) output.writeMessage(1, headers);
        if (enabled) output.writeBool(2, enabled);
        super.writeTo(output);
    }

    @Override
    public PushSettingsMessage mergeFrom(ProtoReader input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    if (headers == null) headers = new Payload();
                    input.readMessage(headers);
                    break;
                case 16:
                    enabled = input.readBool();
                    break;
                default:
                    if (!ProtoUtil.parseUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }
}
