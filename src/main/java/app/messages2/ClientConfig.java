/*
 * Holds a client configuration request and converts it to and from the protobuf wire format. It
 * has two optional nested messages and six optional scalar fields. A presence bitmask records
 * which scalars were set, either by a setter or by mergeFrom, and both computeSerializedSize and
 * writeTo check it, so a scalar stays off the wire until its bit is on. The two methods visit
 * fields 1 to 8 in the same order, which keeps the computed size in step with the bytes written.
 * The constructor calls clear() so every instance starts with defaults.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class ClientConfig extends ApiRequest {

    /**
     * Bit flags for the scalar fields: bit 0 deadline, bit 1 batchSize, bit 2 pollInterval, bit 3
     * priority, bit 4 mode, bit 5 flags. For example, setPriority(3) followed by setMode(5) leaves
     * presence at 8 | 16 = 24.
     */
    private int presence;
    private int batchSize;
    private int pollInterval;
    private int priority;
    private int mode;
    private int flags;

    /**
     * The nested messages have no presence bit. A non-null reference alone puts header on the wire
     * as field 1 and body as field 2.
     */
    public Payload header;
    public Interval body;
    private long deadline;

    public ClientConfig() {
        clear();
    }

    @Override
    protected int computeSerializedSize() {
        // Adds one term for each field that writeTo will emit, under the same conditions. A change
        // to a condition here must be mirrored in writeTo, or the computed size and the written
        // bytes will disagree.
        int size = super.computeSerializedSize();

        if (header != null) {
            size += ProtoWriter.computeMessageSize(1, header);
        }
        if (body != null) {
            size += ProtoWriter.computeMessageSize(2, body);
        }
        // deadline is field 3 but uses bit 0, so bit numbers do not follow field numbers in this
        // class.
        if ((presence & (1 << 0)) != 0) {
            size += ProtoWriter.computeInt64Size(3, deadline);
        }
        if ((presence & (1 << 1)) != 0) {
            size += ProtoWriter.computeInt32Size(4, batchSize);
        }
        if ((presence & (1 << 2)) != 0) {
            size += ProtoWriter.computeInt32Size(5, pollInterval);
        }
        if ((presence & (1 << 3)) != 0) {
            size += ProtoWriter.computeInt32Size(6, priority);
        }
        if ((presence & (1 << 4)) != 0) {
            size += ProtoWriter.computeInt32Size(7, mode);
        }
        if ((presence & (1 << 5)) != 0) {
            size += ProtoWriter.computeInt32Size(8, flags);
        }
        return size;
    }

    @Override
    public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
        if (header != null) {
            output.writeMessage(1, header);
        }
        if (body != null) {
            output.writeMessage(2, body);
        }
        if ((presence & (1 << 0)) != 0) {
            output.writeInt64(3, deadline);
        }
        if ((presence & (1 << 1)) != 0) {
            output.writeInt32(4, batchSize);
        }
        if ((presence & (1 << 2)) != 0) {
            output.writeInt32(5, pollInterval);
        }
        if ((presence & (1 << 3)) != 0) {
            output.writeInt32(6, priority);
        }
        if ((presence & (1 << 4)) != 0) {
            output.writeInt32(7, mode);
        }
        if ((presence & (1 << 5)) != 0) {
            output.writeInt32(8, flags);
        }
        // The superclass part is written after the class's own fields 1 to 8.
        super.writeTo(output);
    }

    /**
     * Resets every field to its default, turns off all presence bits, sets cachedSize to -1 and
     * returns this for chaining.
     */
    public ClientConfig clear() {
        presence = 0;
        header = null;
        body = null;
        deadline = 0L;
        batchSize = 0;
        pollInterval = 0;
        priority = 0;
        mode = 0;
        flags = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public ClientConfig mergeFrom(ProtoReader input) {
        // Reads tags until it gets a 0 tag or until parseUnknownField returns false. Each tag is
        // the field number shifted left by three plus the wire type, so 10 is field 1
        // length-delimited and 24 is field 3 varint.
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    // A repeated occurrence of field 1 is merged into the existing Payload instead
                    // of replacing it. The same applies to body at tag 18.
                    if (header == null) {
                        header = new Payload();
                    }
                    input.readMessage(header);
                    break;
                }
                case 18: {
                    if (body == null) {
                        body = new Interval();
                    }
                    input.readMessage(body);
                    break;
                }
                case 24: {
                    deadline = input.readInt64();
                    presence |= (1 << 0);
                    break;
                }
                case 32: {
                    batchSize = input.readInt32();
                    presence |= (1 << 1);
                    break;
                }
                case 40: {
                    pollInterval = input.readInt32();
                    presence |= (1 << 2);
                    break;
                }
                case 48: {
                    // Only values 0 to 7 are accepted. Any other value is still consumed from the
                    // input but dropped, so priority and its presence bit keep their earlier
                    // state. For example, reading 4 and then 9 leaves priority at 4.
                    int value = input.readInt32();
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                            priority = value;
                            presence |= (1 << 3);
                            break;
                        default:
                            break;
                    }
                    break;
                }
                case 56: {
                    // mode gets the same 0 to 7 check as priority; out-of-range values are read
                    // and then discarded.
                    int value = input.readInt32();
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                            mode = value;
                            presence |= (1 << 4);
                            break;
                        default:
                            break;
                    }
                    break;
                }
                case 64: {
                    // flags accepts 0 to 18. For example, reading 19 consumes the varint but
                    // leaves flags and bit 5 unchanged.
                    int value = input.readInt32();
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                        case 18:
                            flags = value;
                            presence |= (1 << 5);
                            break;
                        default:
                            break;
                    }
                    break;
                }
                default:
                    // A false result from parseUnknownField ends parsing and returns the message
                    // as merged so far.
                    if (!ProtoUtil.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    // ── fluent setters ──────────────────────────────────────────
    public ClientConfig setBatchSize(int v) { this.batchSize = v; presence |= (1 << 1); return this; }
    /**
     * Each setter stores its value without the range checks that mergeFrom applies and turns on
     * the matching bit, so the value is written. For example, setMode(12) is kept and serialized,
     * although parsing a 12 for field 7 would drop it.
     */
    public ClientConfig setMode(int v) { this.mode = v; presence |= (1 << 4); return this; }
    public ClientConfig setPriority(int v) { this.priority = v; presence |= (1 << 3); return this; }
    public ClientConfig setPollInterval(int v) { this.pollInterval = v; presence |= (1 << 2); return this; }
    public ClientConfig setDeadline(long v) { this.deadline = v; presence |= (1 << 0); return this; }
    public ClientConfig setFlags(int v) { this.flags = v; presence |= (1 << 5); return this; }
    /**
     * Getters return the stored value whether or not its presence bit is set, so an unset field
     * reads as 0.
     */
    public int getPriority() { return priority; }
    public int getMode() { return mode; }
    public int getFlags() { return flags; }
    public long getDeadline() { return deadline; }
}
