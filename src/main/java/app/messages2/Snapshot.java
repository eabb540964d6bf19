/*
 * Encodes a snapshot record: a Payload owner (field 1), int64 createdAt and updatedAt (fields 2
 * and 5), an enum-like int state (field 3), an Interval detail (field 4), and int32 version and
 * priority (fields 6 and 7). The scalars createdAt, state, updatedAt, version and priority use
 * bits 1, 2, 4, 8 and 16 of bits for presence, and the two messages count as present when
 * non-null. computeSerializedSize and writeTo walk the fields in number order under the same
 * conditions. mergeFrom adds to the existing contents rather than resetting them.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Snapshot extends ApiRequest {
    private long updatedAt;
    private int version;
    private int priority;
    public Interval detail;
    private long createdAt;
    private int state;
    /**
     * Only clear() resets this, to 0; the setters and mergeFrom only add bits.
     */
    private int bits;
    public Payload owner;

    public Snapshot() {
        clear();
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (owner != null) size += ProtoWriter.computeMessageSize(1, owner);
        // createdAt and updatedAt use computeInt64Size() and writeInt64(), read back by readInt64(), while the int fields use computeInt32Size(),
        // writeInt32() and readInt32(). Changing a field's type means updating size, write and parse together.
        if ((bits & 1) != 0) size += ProtoWriter.computeInt64Size(2, createdAt);
        if ((bits & 2) != 0) size += ProtoWriter.computeInt32Size(3, state);
        if (detail != null) size += ProtoWriter.computeMessageSize(4, detail);
        if ((bits & 4) != 0) size += ProtoWriter.computeInt64Size(5, updatedAt);
        if ((bits & 8) != 0) size += ProtoWriter.computeInt32Size(6, version);
        if ((bits & 16) != 0) size += ProtoWriter.computeInt32Size(7, priority);
        return size;
    }

    @Override
    public void writeTo(final ProtoWriter output) throws ProtoWriter.ProtoException {
        if (owner != null) output.writeMessage(1, owner);
        if ((bits & 1) != 0) output.writeInt64(2, createdAt);
        if ((bits & 2) != 0) output.writeInt32(3, state);
        if (detail != null) output.writeMessage(4, detail);
        if ((bits & 4) != 0) output.writeInt64(5, updatedAt);
        if ((bits & 8) != 0) output.writeInt32(6, version);
        if ((bits & 16) != 0) output.writeInt32(7, priority);
        super.writeTo(output);
    }

    public Snapshot clear() {
        bits = 0;
        owner = null;
        createdAt = 0L;
        state = 0;
        detail = null;
        updatedAt = 0L;
        version = 0;
        priority = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public Snapshot mergeFrom(final ProtoReader input) {
        while (true) {
        int tag = input.readTag();
        switch (tag) {
            case 0: return this;
            default: {
            if (!ProtoUtil.parseUnknownField(input, tag)) return this;
            break;
            }
            case 10: {
            if (owner == null) owner = new Payload();
            input.readMessage(owner);
            break;
            }
            case 16: {
            createdAt = input.readInt64();
            bits |= 1;
            break;
            }
            // Tag 24 is field 3. Values 0 to 7 are kept; anything else, such as 9 or -1, is
            // consumed and dropped, leaving state and bit 2 as they were.
            case 24: {
            int next = input.readInt32();
            // Only known enum values are accepted
            switch (next) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    state = next;
                    bits |= 2;
            }
            break;
            }
            case 34: {
            if (detail == null) detail = new Interval();
            input.readMessage(detail);
            break;
            }
            // Tags 40, 48 and 56 are fields 5, 6 and 7 as varints; tag 40 is read as int64 to
            // match the int64 writer used for updatedAt.
            case 40: {
            updatedAt = input.readInt64();
            bits |= 4;
            break;
            }
            case 48: {
            version = input.readInt32();
            bits |= 8;
            break;
            }
            case 56: {
            priority = input.readInt32();
            bits |= 16;
            break;
            }
        }
        }
    }

    /**
     * The setters store the value and set its presence bit, so even setting 0 causes the field to
     * be written. setState takes any int without the 0 to 7 filter used in mergeFrom.
     */
    public Snapshot setVersion(final int value) {
        version = (int)value;
        bits |= 8;
        return this;
    }

    /**
     * Only createdAt has a getter here; the other scalars can be set but not read back from
     * outside the class.
     */
    public long getCreatedAt() {
        return createdAt;
    }

    public Snapshot setCreatedAt(final long value) {
        createdAt = (long)value;
        bits |= 1;
        return this;
    }

    public Snapshot setState(final int value) {
        state = (int)value;
        bits |= 2;
        return this;
    }

    public Snapshot setPriority(final int value) {
        priority = (int)value;
        bits |= 16;
        return this;
    }

    public Snapshot setUpdatedAt(final long value) {
        updatedAt = (long)value;
        bits |= 4;
        return this;
    }
}
