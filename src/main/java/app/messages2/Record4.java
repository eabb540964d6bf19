/*
 * Holds an optional Payload as field 1, an int64 count as field 2, and two strings, name and
 * label, as fields 3 and 4, converting them to and from the protobuf wire format. count, name and
 * label are tracked in a presence bitmask that the fluent setters or mergeFrom turn on.
 * computeSerializedSize and writeTo include only fields whose bit is on, in field order, followed
 * by the superclass part. The class exposes setters but no getters.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Record4 extends ApiRequest {
    /**
     * Bit 0 is count, bit 1 is name and bit 2 is label. meta has no bit and is written whenever it
     * is non-null.
     */
    private int presence;
    public Payload meta;
    private long count;
    private String name;
    private String label;

    public Record4() {
        clear();
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();

        if (meta != null) {
            size += ProtoWriter.computeMessageSize(1, meta);
        }
        if ((presence & (1 << 0)) != 0) {
            size += ProtoWriter.computeInt64Size(2, count);
        }
        if ((presence & (1 << 1)) != 0) {
            size += ProtoWriter.computeStringSize(3, name);
        }
        if ((presence & (1 << 2)) != 0) {
            size += ProtoWriter.computeStringSize(4, label);
        }
        return size;
    }

    @Override
    public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {

        if (meta != null) {
            output.writeMessage(1, meta);
        }
        if ((presence & (1 << 0)) != 0) {
            output.writeInt64(2, count);
        }
        if ((presence & (1 << 1)) != 0) {
            output.writeString(3, name);
        }
        if ((presence & (1 << 2)) != 0) {
            output.writeString(4, label);
        }
        super.writeTo(output);
    }

    public Record4 clear() {
        presence = 0;
        meta = null;
        count = 0L;
        // Strings reset to empty and their bits go off, so after clear() neither string is
        // written.
        name = "";
        label = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public Record4 mergeFrom(ProtoReader input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    // Repeated field-1 occurrences merge into the existing Payload instead of
                    // replacing it.
                    if (meta == null) {
                        meta = new Payload();
                    }
                    input.readMessage(meta);
                    break;
                }
                case 16: {
                    count = input.readInt64();
                    presence |= (1 << 0);
                    break;
                }
                // Tags 26 and 34 are fields 3 and 4 in length-delimited form. Each occurrence
                // replaces the earlier string and sets its bit.
                case 26: {
                    name = input.readString();
                    presence |= (1 << 1);
                    break;
                }
                case 34: {
                    label = input.readString();
                    presence |= (1 << 2);
                    break;
                }
                default:
                    if (!ProtoUtil.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    // ── fluent setters ──────────────────────────────────────────
    public Record4 setCount(long v) { this.count = v; presence |= (1 << 0); return this; }
    /**
     * A null argument throws NullPointerException before any state changes, so these setters never
     * hand writeString a null.
     */
    public Record4 setName(String v) { if (v == null) throw new NullPointerException(); this.name = v; presence |= (1 << 1); return this; }
    public Record4 setLabel(String v) { if (v == null) throw new NullPointerException(); this.label = v; presence |= (1 << 2); return this; }
}
