/*
 * Wraps one optional nested Detail message as protobuf field 1, with parseFrom to build it from
 * bytes. info is null when absent; computeSerializedSize and writeTo both skip it then, and clear
 * sets it back to null.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class WrapperMessage2 extends ApiRequest {

    public Detail info;
    public WrapperMessage2() {
        clear();
    }

    /**
     * Starts from a cleared message, so input without field 1 leaves info null.
     */
    public static WrapperMessage2 parseFrom(byte[] data) {
        return ApiRequest.mergeFromBytes(new WrapperMessage2(), data);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();

        if (info != null) {
            size += ProtoWriter.computeMessageSize(1, info);
        }

        return size;
    }

    @Override
    public void writeTo(ProtoWriter outputStream) throws ProtoWriter.ProtoException {
        if (info != null) {
            outputStream.writeMessage(1, info);
        }
        super.writeTo(outputStream);
    }

    public WrapperMessage2 clear() {
        info = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public WrapperMessage2 mergeFrom(ProtoReader inputStream) {
        while (true) {
            int tag = inputStream.readTag();
            switch (tag) {
                case 0: // EOF
                    return this;
                // Tag 10 is field 1 length-delimited. An existing info is reused, so repeated
                // entries are read into the same Detail.
                case 10:
                    if (info == null)
                        info = new Detail();

                    inputStream.readMessage(info);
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
