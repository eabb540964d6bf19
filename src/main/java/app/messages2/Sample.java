/*
 * Holds a timestamp, a count and a size as fields 1 to 3, each written only when its presenceBits
 * bit is on. The class has no setters, so within it the values and bits are set only by mergeFrom
 * and reset by clear(). An instance built here and serialized without parsing writes just the base
 * class part.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoLock;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Sample extends ApiRequest {
    private long timestamp;
    private int count;
    private int size;
    /**
     * Bits: 1 timestamp, 2 count, 4 size.
     */
    private int presenceBits;

    public Sample() {
        clear();
    }

    /**
     * One zero-length array is shared by all callers and created at most once under
     * ProtoLock.LOCK, with a second check inside the lock.
     */
    private static volatile Sample[] emptyArrayCache;
    public static Sample[] emptyArray() {
        if (emptyArrayCache == null) {
            synchronized (ProtoLock.LOCK) {
                if (emptyArrayCache == null) {
                    emptyArrayCache = new Sample[0];
                }
            }
        }
        return emptyArrayCache;
    }

    @Override
    protected int computeSerializedSize() {
        int n = super.computeSerializedSize();
        // Presence, not value, decides what is counted: a parsed count of 0 sets bit 2 and is
        // written back as field 2.
        if ((this.presenceBits & 1) != 0) {
            n += ProtoWriter.computeInt64Size(1, this.timestamp);
        }

        if ((this.presenceBits & 2) != 0) {
            n += ProtoWriter.computeInt32Size(2, this.count);
        }

        if ((this.presenceBits & 4) != 0) {
            n += ProtoWriter.computeInt32Size(3, this.size);
        }

        return n;
    }

    @Override
    public void writeTo(ProtoWriter stream) throws ProtoWriter.ProtoException {
        if ((this.presenceBits & 1) != 0) {
            stream.writeInt64(1, this.timestamp);
        }

        if ((this.presenceBits & 2) != 0) {
            stream.writeInt32(2, this.count);
        }

        if ((this.presenceBits & 4) != 0) {
            stream.writeInt32(3, this.size);
        }

        super.writeTo(stream);
    }

    public Sample clear() {
        this.presenceBits = 0;
        this.timestamp = 0L;
        this.count = 0;
        this.size = 0;
        this.cachedSize = -1;
        return this;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public int getCount() {
        return this.count;
    }

    public int getSize() {
        return this.size;
    }

    @Override
    public Sample mergeFrom(ProtoReader stream) {
        while (true) {
            int tag = stream.readTag();
            switch (tag) {
                case 0:
                    return this;
                // If parseUnknownField returns false, the loop stops and returns the partly filled
                // message.
                default:
                    if (ProtoUtil.parseUnknownField(stream, tag))
                        continue;
                    return this;
                // 8, 16 and 24 are fields 1 to 3, all varints (field << 3 | 0).
                case 8:
                    this.timestamp = stream.readInt64();
                    this.presenceBits |= 1;
                    break;
                case 16:
                    this.count = stream.readInt32();
                    this.presenceBits |= 2;
                    break;
                case 24:
                    this.size = stream.readInt32();
                    this.presenceBits |= 4;
                    break;
            }
        }
    }
}
