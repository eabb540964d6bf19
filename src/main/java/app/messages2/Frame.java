/*
 * Holds one optional Label header as field 1, decoded from and encoded to the protobuf wire
 * format. parseFrom builds a new Frame and fills it through ApiRequest.mergeFromBytes.
 * computeSerializedSize and writeTo include the header only while it is non-null.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Frame extends ApiRequest {
    public Label header;

    public Frame() {
        clear();
    }

    public Frame clear() {
        this.header = null;
        cachedSize = -1;
        return this;
    }

    public static Frame parseFrom(byte[] data) {
        return ApiRequest.mergeFromBytes(new Frame(), data);
    }

    @Override
    public Frame mergeFrom(ProtoReader in) {
        int field;

        while ((field = in.readTag()) != 0) {
            switch (field) {
                case 10:
                    // Message field.
                    if (this.header == null)
                        this.header = new Label();

                    // A second tag 10 in the input is read into the same Label, so its fields
                    // merge with those already read.
                    in.readMessage(this.header);
                    break;

                default:
                    if (!ProtoUtil.parseUnknownField(in, field)) {
                        return this;
                    }
                    break;
            }
        }
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int len;

        len = super.computeSerializedSize();
        if (this.header != null)
            len += ProtoWriter.computeMessageSize(1, this.header);

        return len;
    }

    @Override
    public void writeTo(ProtoWriter out) throws ProtoWriter.ProtoException {
        if (this.header != null)
            out.writeMessage(1, this.header);

        super.writeTo(out);
    }

}
