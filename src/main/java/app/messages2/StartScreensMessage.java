package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

/**
 * Start screens shown after login, with a status code.
 */
public final class StartScreensMessage extends ApiRequest {
    public int status;
    public DeviceInfo3[] startScreens;

    public StartScreensMessage() {
        clear();
    }

    public static StartScreensMessage parseFrom(byte[] data) {
        return mergeFromBytes(new StartScreensMessage(), data);
    }

    public StartScreensMessage clear() {
        status = 0;
        startScreens = new DeviceInfo3[0];
        cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int n = super.computeSerializedSize();
        if (status != 0) n += ProtoWriter.computeInt32Size(1, status);
        if (startScreens != null) for (DeviceInfo3 item : startScreens) if (item != null) n += ProtoWriter.computeMessageSize(2, item);
        return n;
    }

    @Override
    public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
        if (status != 0) output.writeInt32(1, status);
        if (startScreens != null) for (DeviceInfo3 item : startScreens) if (item != null) output.writeMessage(2, item);
        super.writeTo(output);
    }

    @Override
    public StartScreensMessage mergeFrom(ProtoReader input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    status = input.readInt32();
                    break;
                case 18: {
                    int count = ProtoUtil.getRepeatedFieldArrayLength(input, 18);
                    int i = startScreens == null ? 0 : startScreens.length;
                    DeviceInfo3[] values = new DeviceInfo3[i + count];
                    if (i != 0) System.arraycopy(startScreens, 0, values, 0, i);
                    for (; i < values.length; i++) {
                        values[i] = new DeviceInfo3();
                        input.readMessage(values[i]);
                        if (i < values.length - 1) input.readTag();
                    }
                    startScreens = values;
                    break;
                }
                default:
                    if (!ProtoUtil.parseUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }
}
