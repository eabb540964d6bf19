/*
 * Pairs an optional nested Payload, field 1, with an optional title string, field 2. payload is
 * absent when null. title is present only while bit 0x1 is set by setTitle or mergeFrom, and clear
 * resets it to an empty string and drops the bit.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class TitledPayload extends ApiRequest {

    public Payload payload;
    private int presence;
    private String title;
    public TitledPayload() {
        clear();
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();

        if (payload != null) {
            size += ProtoWriter.computeMessageSize(1, payload);
        }
        if ((presence & 0x1) != 0) {
            size += ProtoWriter.computeStringSize(2, title);
        }

        return size;
    }

    @Override
    public void writeTo(ProtoWriter outputStream) throws ProtoWriter.ProtoException {
        if (payload != null) {
            outputStream.writeMessage(1, payload);
        }
        if ((presence & 0x1) != 0) {
            outputStream.writeString(2, title);
        }
        super.writeTo(outputStream);
    }

    public TitledPayload clear() {
        presence = 0x0;
        payload = null;
        title = "";
        cachedSize = -1;
        return this;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public TitledPayload mergeFrom(ProtoReader inputStream) {
        while (true) {
            int tag = inputStream.readTag();
            switch (tag) {
                case 0: // EOF
                    return this;
                // Reuses an existing payload, so later field 1 entries are read into it.
                case 10:
                    if (payload == null)
                        payload = new Payload();

                    inputStream.readMessage(payload);
                    break;
                // Tag 18 is field 2 length-delimited; each occurrence replaces the title, so the
                // last one read wins.
                case 18:
                    title = inputStream.readString();
                    presence |= 0x1;
                    break;
                default:
                    if (ProtoUtil.parseUnknownField(inputStream, tag))
                        break;
                    else
                        return this;
            }
        }
    }

    /**
     * Rejects null with NullPointerException before touching any state, so title and the presence
     * bit stay unchanged on failure; the empty string is accepted and still marks the field
     * present.
     */
    public TitledPayload setTitle(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        title = value;
        presence |= 0x1;
        return this;
    }
}
