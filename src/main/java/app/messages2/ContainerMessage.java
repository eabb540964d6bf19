/*
 * Holds one optional nested Payload as protobuf field 1 and converts it to and from the wire
 * format through ProtoWriter and ProtoReader. A null payload means the field is absent, so
 * computeSerializedSize and writeTo both skip it, and clear sets it back to null.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class ContainerMessage extends ApiRequest {

    public Payload payload;
    public ContainerMessage() {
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

    public ContainerMessage clear() {
        payload = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public ContainerMessage mergeFrom(ProtoReader inputStream) {
        while (true) {
            int tag = inputStream.readTag();
            switch (tag) {
                case 0: // EOF
                    return this;
                // Tag 10 is field 1 with the length-delimited wire type. An existing payload is
                // passed to readMessage again, so repeated occurrences are read into the same
                // instance rather than a fresh one.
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
