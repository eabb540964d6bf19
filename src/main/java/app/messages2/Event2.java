/*
 * Holds an event's timestamp (field 1), name (field 2) and duration (field 3), each with a
 * presence bit in presenceBits that decides whether it is written. Setters and mergeFrom set the
 * bit along with the value, and only clear() removes bits. computeSerializedSize and writeTo test
 * the same bits in the same order, so the counted size matches the written bytes.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoLock;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Event2 extends ApiRequest {
    private String name;
    private long duration;
    private long timestamp;
    /**
     * Bit 1 is timestamp, bit 2 is name and bit 4 is duration.
     */
    private int presenceBits;

    public Event2() {
        clear();
    }

    /**
     * One zero-length array is shared by every caller and created lazily under ProtoLock.LOCK. The
     * volatile field and the second null check inside the lock keep threads from publishing
     * different instances.
     */
    private static volatile Event2[] emptyArrayCache;
    public static Event2[] emptyArray() {
        if (emptyArrayCache == null) {
            synchronized (ProtoLock.LOCK) {
                if (emptyArrayCache == null) {
                    emptyArrayCache = new Event2[0];
                }
            }
        }
        return emptyArrayCache;
    }

    @Override
    protected int computeSerializedSize() {
        int n = super.computeSerializedSize();
        // A field set to its default still counts once its bit is on; for example, setDuration(0)
        // makes the size include field 3.
        if ((this.presenceBits & 1) != 0) {
            n += ProtoWriter.computeInt64Size(1, this.timestamp);
        }

        if ((this.presenceBits & 2) != 0) {
            n += ProtoWriter.computeStringSize(2, this.name);
        }

        if ((this.presenceBits & 4) != 0) {
            n += ProtoWriter.computeInt64Size(3, this.duration);
        }

        return n;
    }

    @Override
    public void writeTo(ProtoWriter stream) throws ProtoWriter.ProtoException {
        if ((this.presenceBits & 1) != 0) {
            stream.writeInt64(1, this.timestamp);
        }

        if ((this.presenceBits & 2) != 0) {
            stream.writeString(2, this.name);
        }

        if ((this.presenceBits & 4) != 0) {
            stream.writeInt64(3, this.duration);
        }

        super.writeTo(stream);
    }

    public Event2 clear() {
        this.presenceBits = 0;
        this.timestamp = 0L;
        // Name resets to the empty string, so getName on a cleared object returns an empty string
        // rather than null.
        this.name = "";
        this.duration = 0L;
        this.cachedSize = -1;
        return this;
    }

    public String getName() {
        return this.name;
    }

    public long getDuration() {
        return this.duration;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    @Override
    public Event2 mergeFrom(ProtoReader stream) {
        while (true) {
            int tag = stream.readTag();
            switch (tag) {
                case 0:
                    return this;
                default:
                    if (ProtoUtil.parseUnknownField(stream, tag))
                        continue;
                    return this;
                // Tags follow field << 3 | wire type: 8 is field 1 as a varint, 18 is field 2
                // length-delimited, and 24 is field 3 as a varint.
                case 8:
                    this.timestamp = stream.readInt64();
                    this.presenceBits |= 1;
                    break;
                case 18:
                    this.name = stream.readString();
                    this.presenceBits |= 2;
                    break;
                case 24:
                    this.duration = stream.readInt64();
                    this.presenceBits |= 4;
                    break;
            }
        }
    }

    public Event2 setName(String value) {
        // Null is rejected before any state changes, so a failed call leaves name and its bit
        // unchanged.
        if (value == null) throw new NullPointerException();
        this.name = value;
        this.presenceBits |= 2;
        return this;
    }

    public Event2 setDuration(long value) {
        this.duration = value;
        this.presenceBits |= 4;
        return this;
    }

    public Event2 setTimestamp(long value) {
        this.timestamp = value;
        this.presenceBits |= 1;
        return this;
    }
}
