/*
 * Holds a session's id, kind, two Interval messages, two Batch3 messages, a priority and a flag as
 * fields 1 to 8. The four scalars use presence bits 0x1 to 0x8, while the four nested messages are
 * present whenever non-null. computeSerializedSize and writeTo walk the fields in the same order
 * under the same conditions. mergeFrom range-checks kind (0 to 2) and flag (0 or 1), dropping
 * values outside them, but stores priority as read. emptyArray lazily creates and reuses one
 * zero-length array under ProtoLock.LOCK.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoLock;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Session5 extends ApiRequest {
    private static volatile Session5[] emptyCache;
    private int presentBits;
    private long id;
    private int kind;
    public Interval origin;
    public Interval target;
    public Batch3 startRange;
    public Batch3 endRange;
    /**
     * Unlike kind and flag, priority is stored from input without a range check.
     */
    private int priority;
    private int flag;

    public Session5() {
        clear();
    }

    public static Session5[] emptyArray() {
        // The volatile emptyCache plus the second null check inside the lock mean only one array
        // is created even when threads race here.
        if (Session5.emptyCache == null) {
            synchronized (ProtoLock.LOCK) {
                if (Session5.emptyCache == null) {
                    Session5.emptyCache = new Session5[0];
                }
            }
        }
        return Session5.emptyCache;
    }

    @Override
    protected int computeSerializedSize() {
        // Conditions must match writeTo field by field, or the total and the written output disagree.
        int size = super.computeSerializedSize();
        if ((presentBits & 0x1) != 0) {
            size += ProtoWriter.computeInt64Size(1, id);
        }
        // kind uses bit 0x2 while priority uses 0x4: the bits follow the order of the scalar
        // fields and skip the message fields.
        if ((presentBits & 0x2) != 0) {
            size += ProtoWriter.computeInt32Size(2, kind);
        }
        // Message fields have no bit; a non-null but empty Interval still costs its tag and a zero
        // length.
        if (origin != null) {
            size += ProtoWriter.computeMessageSize(3, origin);
        }
        if (target != null) {
            size += ProtoWriter.computeMessageSize(4, target);
        }
        if (startRange != null) {
            size += ProtoWriter.computeMessageSize(5, startRange);
        }
        if (endRange != null) {
            size += ProtoWriter.computeMessageSize(6, endRange);
        }
        if ((presentBits & 0x4) != 0) {
            size += ProtoWriter.computeInt32Size(7, priority);
        }
        if ((presentBits & 0x8) != 0) {
            size += ProtoWriter.computeInt32Size(8, flag);
        }
        return size;
    }

    @Override
    public void writeTo(final ProtoWriter output) throws ProtoWriter.ProtoException {
        if ((presentBits & 0x1) != 0) {
            output.writeInt64(1, id);
        }
        if ((presentBits & 0x2) != 0) {
            output.writeInt32(2, kind);
        }
        if (origin != null) {
            output.writeMessage(3, origin);
        }
        if (target != null) {
            output.writeMessage(4, target);
        }
        if (startRange != null) {
            output.writeMessage(5, startRange);
        }
        if (endRange != null) {
            output.writeMessage(6, endRange);
        }
        if ((presentBits & 0x4) != 0) {
            output.writeInt32(7, priority);
        }
        if ((presentBits & 0x8) != 0) {
            output.writeInt32(8, flag);
        }
        super.writeTo(output);
    }

    public Session5 clear() {
        presentBits = 0;
        id = 0L;
        kind = 0;
        origin = null;
        target = null;
        startRange = null;
        endRange = null;
        priority = 0;
        flag = 0;
        cachedSize = -1;
        return this;
    }

    /**
     * Like the other getters, returns 0 for an absent field as well as for a zero that was read.
     */
    public long getId() {
        return id;
    }

    public int getKind() {
        return kind;
    }

    public int getPriority() {
        return priority;
    }

    @Override
    public Session5 mergeFrom(final ProtoReader input) {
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
                case 8: {
                    id = input.readInt64();
                    presentBits |= 0x1;
                    break;
                }
                case 16: {
                    final int value = input.readInt32();
                    // A kind such as 3 or -1 is skipped, keeping any earlier kind and bit 0x2.
                    if ((value < 0) || (value > 2)) {
                        break;
                    }
                    kind = value;
                    presentBits |= 0x2;
                    break;
                }
                // Tags 26, 34, 42 and 50 are fields 3 to 6, each length-delimited; a repeat merges
                // into the object already created for that field.
                case 26: {
                    if (origin == null) {
                        origin = new Interval();
                    }
                    input.readMessage(origin);
                    break;
                }
                case 34: {
                    if (target == null) {
                        target = new Interval();
                    }
                    input.readMessage(target);
                    break;
                }
                case 42: {
                    if (startRange == null) {
                        startRange = new Batch3();
                    }
                    input.readMessage(startRange);
                    break;
                }
                case 50: {
                    if (endRange == null) {
                        endRange = new Batch3();
                    }
                    input.readMessage(endRange);
                    break;
                }
                case 56: {
                    priority = input.readInt32();
                    presentBits |= 0x4;
                    break;
                }
                case 64: {
                    final int value = input.readInt32();
                    // flag accepts only 0 or 1; a 2 is dropped and the earlier value and bit 0x8
                    // stay.
                    if ((value < 0) || (value > 1)) {
                        break;
                    }
                    flag = value;
                    presentBits |= 0x8;
                    break;
                }
            }
        }
    }
}
