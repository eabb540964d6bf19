/*
 * Pairs an EventInfo body as field 1 with a KeyValue trailer as field 2, both nested messages
 * whose presence is just a non-null reference, so no presence bits are kept. parseFrom creates an
 * empty instance and fills it through mergeFromBytes. mergeFrom creates each nested message the
 * first time its tag appears and merges any repeat of that tag into the same object.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Envelope5 extends ApiRequest {
    public EventInfo body;
    public KeyValue trailer;

    public Envelope5() {
        clear();
    }

    public static Envelope5 parseFrom(final byte[] data) {
        return mergeFromBytes(new Envelope5(), data);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (body != null) {
            size += ProtoWriter.computeMessageSize(1, body);
        }
        if (trailer != null) {
            size += ProtoWriter.computeMessageSize(2, trailer);
        }
        return size;
    }

    @Override
    public void writeTo(final ProtoWriter output) throws ProtoWriter.ProtoException {
        // Body goes out before trailer, in field order, matching the order sizes are summed.
        if (body != null) {
            output.writeMessage(1, body);
        }
        if (trailer != null) {
            output.writeMessage(2, trailer);
        }
        super.writeTo(output);
    }

    /**
     * Dropping both references leaves nothing but the superclass part for the next size and write.
     */
    public Envelope5 clear() {
        body = null;
        trailer = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public Envelope5 mergeFrom(final ProtoReader input) {
        while (true) {
            final int tag = input.readTag();
            switch (tag) {
                default: {
                    if (!ProtoUtil.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 0: {
                    return this;
                }
                case 10: {
                    if (body == null) {
                        body = new EventInfo();
                    }
                    input.readMessage(body);
                    break;
                }
                // Tag 18 is field 2, length-delimited; a second trailer merges into the first
                // rather than replacing it.
                case 18: {
                    if (trailer == null) {
                        trailer = new KeyValue();
                    }
                    input.readMessage(trailer);
                    break;
                }
            }
        }
    }
}
