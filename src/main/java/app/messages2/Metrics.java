/*
 * Carries a position as latitude and longitude doubles plus a sequence number and width, height
 * and depth integers, as fields 1 to 6. Each field is paired with a bit in presenceBits. A value
 * reaches the wire only when its bit is set, whether by its setter or by mergeFrom. clear() zeroes
 * every value and bit. The size routine and writeTo check the same bits in the same order, so the
 * written bytes match the computed size, and emptyArray hands out one shared zero-length array.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoLock;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Metrics extends ApiRequest {
    private double latitude;
    private double longitude;
    private int width;
    private long sequence;
    /**
     * Bits follow field numbers, not declaration order: 1 latitude, 2 longitude, 4 sequence, 8
     * width, 16 height, 32 depth.
     */
    private int presenceBits;
    private int height;
    private int depth;

    public Metrics() {
        clear();
    }

    /**
     * Created lazily with double-checked locking on the shared ProtoLock.LOCK; the volatile field
     * lets the unlocked first check see a fully published array.
     */
    private static volatile Metrics[] emptyArrayCache;
    public static Metrics[] emptyArray() {
        if (emptyArrayCache == null) {
            synchronized (ProtoLock.LOCK) {
                if (emptyArrayCache == null) {
                    emptyArrayCache = new Metrics[0];
                }
            }
        }
        return emptyArrayCache;
    }

    @Override
    protected int computeSerializedSize() {
        int n = super.computeSerializedSize();
        // Doubles are a fixed 8-byte payload, while the int fields are sized as varints, so their
        // contribution depends on the value.
        if ((this.presenceBits & 1) != 0) {
            n += ProtoWriter.computeDoubleSize(1, this.latitude);
        }

        if ((this.presenceBits & 2) != 0) {
            n += ProtoWriter.computeDoubleSize(2, this.longitude);
        }

        if ((this.presenceBits & 4) != 0) {
            n += ProtoWriter.computeInt64Size(3, this.sequence);
        }

        if ((this.presenceBits & 8) != 0) {
            n += ProtoWriter.computeInt32Size(4, this.width);
        }

        if ((this.presenceBits & 16) != 0) {
            n += ProtoWriter.computeInt32Size(5, this.height);
        }

        if ((this.presenceBits & 32) != 0) {
            n += ProtoWriter.computeInt32Size(6, this.depth);
        }

        return n;
    }

    @Override
    public void writeTo(ProtoWriter stream) throws ProtoWriter.ProtoException {
        if ((this.presenceBits & 1) != 0) {
            stream.writeDouble(1, this.latitude);
        }

        if ((this.presenceBits & 2) != 0) {
            stream.writeDouble(2, this.longitude);
        }

        if ((this.presenceBits & 4) != 0) {
            stream.writeInt64(3, this.sequence);
        }

        if ((this.presenceBits & 8) != 0) {
            stream.writeInt32(4, this.width);
        }

        if ((this.presenceBits & 16) != 0) {
            stream.writeInt32(5, this.height);
        }

        if ((this.presenceBits & 32) != 0) {
            stream.writeInt32(6, this.depth);
        }

        super.writeTo(stream);
    }

    public Metrics clear() {
        this.presenceBits = 0;
        this.latitude = 0.0;
        this.longitude = 0.0;
        this.sequence = 0L;
        this.width = 0;
        this.height = 0;
        this.depth = 0;
        this.cachedSize = -1;
        return this;
    }

    public int getHeight() {
        return this.height;
    }

    public int getDepth() {
        return this.depth;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public int getWidth() {
        return this.width;
    }

    public long getSequence() {
        return this.sequence;
    }

    @Override
    public Metrics mergeFrom(ProtoReader stream) {
        while (true) {
            int tag = stream.readTag();
            switch (tag) {
                case 0:
                    return this;
                default:
                    if (ProtoUtil.parseUnknownField(stream, tag))
                        continue;
                    return this;
                // 9 is field 1 with wire type 1 (1 << 3 | 1, 64-bit fixed) and 17 is field 2. Tags
                // 24 to 48 are fields 3 to 6 as varints; for example, depth is 6 << 3 | 0 = 48.
                case 9:
                    this.latitude = stream.readDouble();
                    this.presenceBits |= 1;
                    break;
                case 17:
                    this.longitude = stream.readDouble();
                    this.presenceBits |= 2;
                    break;
                case 24:
                    this.sequence = stream.readInt64();
                    this.presenceBits |= 4;
                    break;
                case 32:
                    this.width = stream.readInt32();
                    this.presenceBits |= 8;
                    break;
                case 40:
                    this.height = stream.readInt32();
                    this.presenceBits |= 16;
                    break;
                case 48:
                    this.depth = stream.readInt32();
                    this.presenceBits |= 32;
                    break;
            }
        }
    }

    /**
     * Setting a value marks it present, so setHeight(0) still writes field 5.
     */
    public Metrics setHeight(int value) {
        this.height = value;
        this.presenceBits |= 16;
        return this;
    }

    public Metrics setDepth(int value) {
        this.depth = value;
        this.presenceBits |= 32;
        return this;
    }

    public Metrics setLatitude(double value) {
        this.latitude = value;
        this.presenceBits |= 1;
        return this;
    }

    public Metrics setLongitude(double value) {
        this.longitude = value;
        this.presenceBits |= 2;
        return this;
    }

    public Metrics setWidth(int value) {
        this.width = value;
        this.presenceBits |= 8;
        return this;
    }

    public Metrics setSequence(long value) {
        this.sequence = value;
        this.presenceBits |= 4;
        return this;
    }
}
