/*
 * Serializes a profile with three strings, name (field 1), title (field 4) and label (field 5),
 * and two nested messages, meta (field 2) and stats (field 3). The strings use bits 1, 2 and 4 of
 * bits for presence and are written only when their bit is set, even though clear() leaves them as
 * empty strings. The messages count as present when non-null. The setters and mergeFrom only add
 * bits, so only clear() makes a string absent again.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Profile extends ApiRequest {
    private String label;
    private String title;
    private String name;
    private int bits;
    public EventStamp meta;
    public EventRecord stats;

    public Profile() {
        clear();
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if ((bits & 1) != 0) size += ProtoWriter.computeStringSize(1, name);
        if (meta != null) size += ProtoWriter.computeMessageSize(2, meta);
        if (stats != null) size += ProtoWriter.computeMessageSize(3, stats);
        if ((bits & 2) != 0) size += ProtoWriter.computeStringSize(4, title);
        if ((bits & 4) != 0) size += ProtoWriter.computeStringSize(5, label);
        return size;
    }

    @Override
    public void writeTo(final ProtoWriter output) throws ProtoWriter.ProtoException {
        if ((bits & 1) != 0) output.writeString(1, name);
        if (meta != null) output.writeMessage(2, meta);
        if (stats != null) output.writeMessage(3, stats);
        if ((bits & 2) != 0) output.writeString(4, title);
        if ((bits & 4) != 0) output.writeString(5, label);
        super.writeTo(output);
    }

    /**
     * The strings reset to "" rather than null, so the getters return "" after clear(); the
     * setters keep that rule by rejecting null.
     */
    public Profile clear() {
        bits = 0;
        name = "";
        meta = null;
        stats = null;
        title = "";
        label = "";
        cachedSize = -1;
        return this;
    }

    public String getLabel() { return label; }

    public String getTitle() { return title; }

    public String getName() { return name; }

    @Override
    public Profile mergeFrom(final ProtoReader input) {
        while (true) {
        int tag = input.readTag();
        switch (tag) {
            case 0: return this;
            default: {
            if (!ProtoUtil.parseUnknownField(input, tag)) return this;
            break;
            }
            case 10: {
            name = input.readString();
            bits |= 1;
            break;
            }
            // An existing meta or stats instance is reused, so a second occurrence of the field
            // merges into it.
            case 18: {
            if (meta == null) meta = new EventStamp();
            input.readMessage(meta);
            break;
            }
            case 26: {
            if (stats == null) stats = new EventRecord();
            input.readMessage(stats);
            break;
            }
            case 34: {
            title = input.readString();
            bits |= 2;
            break;
            }
            case 42: {
            label = input.readString();
            bits |= 4;
            break;
            }
        }
        }
    }

    /**
     * Each setter throws NullPointerException on null before touching the field, so a failed call
     * leaves both the value and its bit unchanged.
     */
    public Profile setLabel(final String value) {
        if (value == null) throw new NullPointerException();
        label = (String) value;
        bits |= 4;
        return this;
    }

    public Profile setTitle(final String value) {
        if (value == null) throw new NullPointerException();
        title = (String) value;
        bits |= 2;
        return this;
    }

    public Profile setName(final String value) {
        if (value == null) throw new NullPointerException();
        name = (String) value;
        bits |= 1;
        return this;
    }
}
