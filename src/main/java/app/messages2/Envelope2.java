/*
 * Wraps one optional header message (field 1) and one optional body message (field 2), where null
 * means absent, and serializes and parses them through the ApiRequest base. Size and write both
 * skip a null field, so an unset field costs no bytes.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Envelope2 extends ApiRequest {
    public KeyValue header;
    public Counters body;

    public Envelope2() {
        clear();
    }

    public static Envelope2 parseFrom(byte[] data) {
        return ApiRequest.mergeFromBytes(new Envelope2(), data);
    }

    @Override
    protected int computeSerializedSize() {
        int n = super.computeSerializedSize();
        if (this.header != null) {
            n += ProtoWriter.computeMessageSize(1, this.header);
        }

        if (this.body != null) {
            n += ProtoWriter.computeMessageSize(2, this.body);
        }

        return n;
    }

    @Override
    public void writeTo(ProtoWriter stream) throws ProtoWriter.ProtoException {
        if (this.header != null) {
            stream.writeMessage(1, this.header);
        }

        if (this.body != null) {
            stream.writeMessage(2, this.body);
        }

        super.writeTo(stream);
    }

    /**
     * Null, not an empty instance, is what marks each field as unset.
     */
    public Envelope2 clear() {
        this.header = null;
        this.body = null;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public Envelope2 mergeFrom(ProtoReader stream) {
        while (true) {
            int tag = stream.readTag();
            switch (tag) {
                case 0:
                    return this;
                default:
                    if (ProtoUtil.parseUnknownField(stream, tag))
                        continue;
                    return this;
                // Tag 10 is field 1 and tag 18 is field 2, both length-delimited (field << 3 | 2).
                case 10:
                    // An existing header is reused, so a second header on the wire is read into
                    // the same object instead of replacing it; body below works the same way.
                    if (this.header == null) {
                        this.header = new KeyValue();
                    }
                    stream.readMessage(this.header);
                    break;
                case 18:
                    if (this.body == null) {
                        this.body = new Counters();
                    }
                    stream.readMessage(this.body);
                    break;
            }
        }
    }
}
