/*
 * Holds an optional Payload header as field 1 and an optional name string as field 2. The name's
 * presence is bit 0x1, set by setName or by mergeFrom, while the header counts as present whenever
 * it is non-null. computeSerializedSize and writeTo test the same conditions in the same field
 * order. getName returns the value stored by clear until a name is set or read.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class NamedRef extends ApiRequest {
    private int presentBits;
    public Payload header;
    private String name;

    public NamedRef() {
        clear();
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (header != null) {
            size += ProtoWriter.computeMessageSize(1, header);
        }
        if ((presentBits & 0x1) != 0) {
            size += ProtoWriter.computeStringSize(2, name);
        }
        return size;
    }

    @Override
    public void writeTo(final ProtoWriter output) throws ProtoWriter.ProtoException {
        if (header != null) {
            output.writeMessage(1, header);
        }
        if ((presentBits & 0x1) != 0) {
            output.writeString(2, name);
        }
        super.writeTo(output);
    }

    public NamedRef clear() {
        presentBits = 0;
        header = null;
        name = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public NamedRef mergeFrom(final ProtoReader input) {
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
                // Repeated header tags merge into one Payload instead of creating a new one each
                // time.
                case 10: {
                    if (header == null) {
                        header = new Payload();
                    }
                    input.readMessage(header);
                    break;
                }
                case 18: {
                    name = input.readString();
                    presentBits |= 0x1;
                    break;
                }
            }
        }
    }

    /**
     * Returns the stored name without checking bit 0x1, so it cannot tell a cleared name from one
     * set to the same value.
     */
    public String getName() {
        return name;
    }

    /**
     * Rejects null so writeTo is never handed a null name; any non-null value, even an empty one,
     * marks the field present.
     */
    public NamedRef setName(final String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        name = value;
        presentBits |= 0x1;
        return this;
    }
}
