/*
 * Holds an optional timestamp and two optional int dimensions as a protobuf-style message.
 * mergeFrom reads tagged fields from a ProtoReader and records each one it sees in the flags
 * bitmask. computeSerializedSize and writeTo emit only the fields whose bit is set, so fields that
 * were absent on input stay absent on output. lazyArray hands out one shared zero-length array.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoLock;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;
import proto.ProtoWriter.ProtoException;

public final class CounterRecord extends ApiRequest {
    private static volatile CounterRecord[] _emptyArray;
    /**
     * Presence bits: 1 is timestamp (field 1), 2 is width (field 2), 4 is height (field 3). The
     * getters return the stored value whether or not its bit is set.
     */
    private int flags;
    private int height;
    private long timestamp;
    private int width;

    /**
     * Double-checked lazy init. The volatile field makes the created array visible to other
     * threads, and the shared ProtoLock.LOCK guards its single creation.
     */
    public static CounterRecord[] lazyArray() {
        if (_emptyArray == null) {
            synchronized (ProtoLock.LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new CounterRecord[0];
                }
            }
        }
        return _emptyArray;
    }

    public CounterRecord() {
        clear();
    }

    /**
     * Must test the same bits as writeTo, or the declared size and the bytes written disagree.
     */
    @Override // proto.ApiRequest
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if ((this.flags & 1) != 0) {
            size += ProtoWriter.computeInt64Size(1, this.timestamp);
        }
        if ((this.flags & 2) != 0) {
            size += ProtoWriter.computeInt32Size(2, this.width);
        }
        if ((this.flags & 4) != 0) {
            return size + ProtoWriter.computeInt32Size(3, this.height);
        }
        return size;
    }

    @Override // proto.ApiRequest
    public void writeTo(ProtoWriter output) throws ProtoException {
        if ((this.flags & 1) != 0) {
            output.writeInt64(1, this.timestamp);
        }
        if ((this.flags & 2) != 0) {
            output.writeInt32(2, this.width);
        }
        if ((this.flags & 4) != 0) {
            output.writeInt32(3, this.height);
        }
        super.writeTo(output);
    }

    public CounterRecord clear() {
        this.flags = 0;
        this.timestamp = 0;
        this.width = 0;
        this.height = 0;
        this.cachedSize = -1;
        return this;
    }

    public int getHeight() {
        return this.height;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public int getWidth() {
        return this.width;
    }

    @Override // proto.ApiRequest
    public CounterRecord mergeFrom(ProtoReader input) {
        while (true) {
            // A tag is the field number shifted left three bits plus the wire type. So 8 is field
            // 1 varint, 16 is field 2 and 24 is field 3, while 0 means end of input.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.timestamp = input.readInt64();
                    this.flags |= 1;
                    continue;
                case 16:
                    this.width = input.readInt32();
                    this.flags |= 2;
                    continue;
                case 24:
                    this.height = input.readInt32();
                    this.flags |= 4;
                    continue;
                default:
                    if (ProtoUtil.parseUnknownField(input, tag)) {
                        break;
                    } else {
                        return this;
                    }
            }
        }
    }
}
