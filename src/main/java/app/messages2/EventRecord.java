/*
 * Models a labeled time span as a message with three optional fields whose presence is kept in a
 * bitmask. The setters and mergeFrom set a bit along with each value, and only flagged fields are
 * sized and written. clear zeroes both values and bits, so a fresh or cleared record serializes to
 * just what the base class adds. lazyArray shares one empty array across callers.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoLock;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;
import proto.ProtoWriter.ProtoException;

public final class EventRecord extends ApiRequest {
    private static volatile EventRecord[] _emptyArray;
    /**
     * Bits: 1 is startTime (field 1), 2 is label (field 2), 4 is endTime (field 3).
     */
    private int flags;
    private long endTime;
    private String label;
    private long startTime;

    public static EventRecord[] lazyArray() {
        if (_emptyArray == null) {
            synchronized (ProtoLock.LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new EventRecord[0];
                }
            }
        }
        return _emptyArray;
    }

    public EventRecord() {
        clear();
    }

    @Override // proto.ApiRequest
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if ((this.flags & 1) != 0) {
            size += ProtoWriter.computeInt64Size(1, this.startTime);
        }
        if ((this.flags & 2) != 0) {
            size += ProtoWriter.computeStringSize(2, this.label);
        }
        if ((this.flags & 4) != 0) {
            return size + ProtoWriter.computeInt64Size(3, this.endTime);
        }
        return size;
    }

    @Override // proto.ApiRequest
    public void writeTo(ProtoWriter output) throws ProtoException {
        if ((this.flags & 1) != 0) {
            output.writeInt64(1, this.startTime);
        }
        if ((this.flags & 2) != 0) {
            output.writeString(2, this.label);
        }
        if ((this.flags & 4) != 0) {
            output.writeInt64(3, this.endTime);
        }
        super.writeTo(output);
    }

    public EventRecord clear() {
        this.flags = 0;
        this.startTime = 0;
        this.label = "";
        this.endTime = 0;
        this.cachedSize = -1;
        return this;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public String getLabel() {
        return this.label;
    }

    public long getStartTime() {
        return this.startTime;
    }

    @Override // proto.ApiRequest
    public EventRecord mergeFrom(ProtoReader input) {
        while (true) {
            int tag = input.readTag();
            // Tag 18 is field 2 with wire type 2, the length-prefixed string. Tags 8 and 24 are
            // varint fields 1 and 3.
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.startTime = input.readInt64();
                    this.flags |= 1;
                    continue;
                case 18:
                    this.label = input.readString();
                    this.flags |= 2;
                    continue;
                case 24:
                    this.endTime = input.readInt64();
                    this.flags |= 4;
                    continue;
                default:
                    // ProtoUtil skips unrecognized tags. If it returns false, parsing stops and
                    // the partly filled record is returned.
                    if (ProtoUtil.parseUnknownField(input, tag)) {
                        break;
                    } else {
                        return this;
                    }
            }
        }
    }

    /**
     * Setting a value, even 0, marks it present, so it is then written. Only clear removes the
     * bit.
     */
    public EventRecord setEndTime(long value) {
        this.endTime = value;
        this.flags |= 4;
        return this;
    }

    /**
     * Null is rejected before anything changes, so a failed call leaves label and bit 2 as they
     * were.
     */
    public EventRecord setLabel(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.label = value;
        this.flags |= 2;
        return this;
    }

    public EventRecord setStartTime(long value) {
        this.startTime = value;
        this.flags |= 1;
        return this;
    }
}
