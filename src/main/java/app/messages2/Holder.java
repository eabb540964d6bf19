/*
 * Wraps a single optional Header2 message as field 1. computeSerializedSize and writeTo include it
 * only when extra is non-null, then add the inherited ApiRequest content. mergeFrom reads tag 10,
 * field 1 length-delimited, into the existing extra when there is one, so repeated occurrences
 * merge. Parsing ends on tag 0 or when parseUnknownField returns false.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Holder extends ApiRequest {
    public Header2 extra;

    public Holder() {
        clear();
    }

    public static Holder parseFrom(final byte[] input) {
        return mergeFromBytes(new Holder(), input);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (extra != null) size += ProtoWriter.computeMessageSize(1, extra);
        return size;
    }

    @Override
    public void writeTo(final ProtoWriter output) throws ProtoWriter.ProtoException {
        if (extra != null) output.writeMessage(1, extra);
        super.writeTo(output);
    }

    public Holder clear() { extra = null; cachedSize = -1; return this; }

    @Override
    public Holder mergeFrom(final ProtoReader input) {
        while (true) {
        int tag = input.readTag();
        switch (tag) {
            case 0: return this;
            default: {
            if (!ProtoUtil.parseUnknownField(input, tag)) return this;
            break;
            }
            case 10: {
            if (extra == null) extra = new Header2();
            input.readMessage(extra);
            break;
            }
        }
        }
    }
}
