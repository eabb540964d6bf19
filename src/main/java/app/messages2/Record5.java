/*
 * Holds four optional scalars, a label string as field 1, an int64 timestamp as field 2, a note
 * string as field 3 and a bool active as field 4, each tracked by one presentBits bit from 0x1
 * through 0x8. Within this class only mergeFrom sets those bits, so writeTo emits only fields that
 * were read. emptyArray lazily creates one zero-length Record5 array and returns that same
 * instance on later calls. Getters return stored values whatever the bits say.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoLock;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Record5 extends ApiRequest {
    private static volatile Record5[] emptyCache;
    private int presentBits;
    private String label;
    private long timestamp;
    private String note;
    private boolean active;

    public Record5() {
        clear();
    }

    public static Record5[] emptyArray() {
        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // built array, and the second check under ProtoLock.LOCK stops two racing threads from
        // each creating one.
        if (Record5.emptyCache == null) {
            synchronized (ProtoLock.LOCK) {
                if (Record5.emptyCache == null) {
                    Record5.emptyCache = new Record5[0];
                }
            }
        }
        // Every caller gets the same array; being zero-length, it holds no entries to share.
        return Record5.emptyCache;
    }

    @Override
    protected int computeSerializedSize() {
        // Same bit tests as writeTo, so the total matches what writeTo writes.
        int size = super.computeSerializedSize();
        if ((presentBits & 0x1) != 0) {
            size += ProtoWriter.computeStringSize(1, label);
        }
        if ((presentBits & 0x2) != 0) {
            size += ProtoWriter.computeInt64Size(2, timestamp);
        }
        if ((presentBits & 0x4) != 0) {
            size += ProtoWriter.computeStringSize(3, note);
        }
        if ((presentBits & 0x8) != 0) {
            size += ProtoWriter.computeBoolSize(4, active);
        }
        return size;
    }

    @Override
    public void writeTo(final ProtoWriter output) throws ProtoWriter.ProtoException {
        if ((presentBits & 0x1) != 0) {
            output.writeString(1, label);
        }
        if ((presentBits & 0x2) != 0) {
            output.writeInt64(2, timestamp);
        }
        if ((presentBits & 0x4) != 0) {
            output.writeString(3, note);
        }
        if ((presentBits & 0x8) != 0) {
            output.writeBool(4, active);
        }
        super.writeTo(output);
    }

    /**
     * Resets every field to its default and clears all four bits, so the next writeTo emits only
     * the superclass part.
     */
    public Record5 clear() {
        presentBits = 0;
        label = "";
        timestamp = 0L;
        note = "";
        active = false;
        cachedSize = -1;
        return this;
    }

    public String getNote() {
        return note;
    }

    public boolean isActive() {
        return active;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public Record5 mergeFrom(final ProtoReader input) {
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
                    label = input.readString();
                    presentBits |= 0x1;
                    break;
                }
                // Tag 16 is field 2 as a varint; tag 32 is field 4, a bool also sent as a varint.
                case 16: {
                    timestamp = input.readInt64();
                    presentBits |= 0x2;
                    break;
                }
                case 26: {
                    note = input.readString();
                    presentBits |= 0x4;
                    break;
                }
                case 32: {
                    active = input.readBool();
                    presentBits |= 0x8;
                    break;
                }
            }
        }
    }
}
