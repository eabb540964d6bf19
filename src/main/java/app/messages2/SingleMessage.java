/*
 * Wraps one optional nested Payload as protobuf field 1. A null payload is treated as absent by
 * both computeSerializedSize and writeTo, and clear returns the message to that state.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class SingleMessage extends ApiRequest {

    public Payload payload;
    public SingleMessage() {
        clear();
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();

        if (payload != null) {
            size += ProtoWriter.computeMessageSize(1, payload);
        }

        return size;
    }

    @Override
    public void writeTo(ProtoWriter outputStream) throws ProtoWriter.ProtoException {
        if (payload != null) {
            outputStream.writeMessage(1, payload);
        }
        super.writeTo(outputStream);
    }

    public SingleMessage clear() {
        payload = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public SingleMessage mergeFrom(ProtoReader inputStream) {
        while (true) {
            int tag = inputStream.readTag();
            switch (tag) {
                case 0: // EOF
                    return this;
                // Tag 10 is field 1 length-delimited. A payload already present is reused, so
                // every occurrence is read into the same object.
                case 10:
                    if (payload == null)
                        payload = new Payload();

                    inputStream.readMessage(payload);
                    break;
                default:
                    if (ProtoUtil.parseUnknownField(inputStream, tag))
                        break;
                    else
                        return this;
            }
        }
    }
}
