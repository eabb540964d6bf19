/*
 * Holds summary statistics and converts them to and from the protobuf wire format. The fields are
 * a unit code, an int64 epoch, and five doubles: minimum, maximum, average, total and deviation.
 * Each field has its own presence bit, which only mergeFrom turns on in this class.
 * computeSerializedSize and writeTo emit only fields whose bit is on, in field order 1 to 7,
 * followed by the superclass part. emptyArray hands out one shared zero-length Statistics array.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoLock;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Statistics extends ApiRequest {
    private static volatile Statistics[] cache;
    /**
     * Bit n maps to field n+1, from bit 0 for unit up to bit 6 for deviation. For example, a
     * message with only minimum and total read has presence 4 | 32 = 36.
     */
    private int presence;
    private int unit;
    private long epoch;
    private double minimum;
    private double maximum;
    private double average;
    private double total;
    private double deviation;

    public Statistics() {
        clear();
    }

    /**
     * Creates one zero-length array lazily and returns the same instance on every call. The
     * volatile field and the second null check under ProtoLock.LOCK ensure that concurrent first
     * callers all receive a single array.
     */
    public static Statistics[] emptyArray() {
        if (cache == null) {
            synchronized (ProtoLock.LOCK) {
                if (cache == null) {
                    cache = new Statistics[0];
                }
            }
        }
        return cache;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Each term here has a matching write in writeTo under the same bit test; the two must
        // change together.
        if ((presence & (1 << 0)) != 0) {
            size += ProtoWriter.computeInt32Size(1, unit);
        }
        if ((presence & (1 << 1)) != 0) {
            size += ProtoWriter.computeInt64Size(2, epoch);
        }
        if ((presence & (1 << 2)) != 0) {
            // Doubles use fixed 8-byte encoding, so their size depends only on presence and field
            // number, not on the value.
            size += ProtoWriter.computeDoubleSize(3, minimum);
        }
        if ((presence & (1 << 3)) != 0) {
            size += ProtoWriter.computeDoubleSize(4, maximum);
        }
        if ((presence & (1 << 4)) != 0) {
            size += ProtoWriter.computeDoubleSize(5, average);
        }
        if ((presence & (1 << 5)) != 0) {
            size += ProtoWriter.computeDoubleSize(6, total);
        }
        if ((presence & (1 << 6)) != 0) {
            size += ProtoWriter.computeDoubleSize(7, deviation);
        }
        return size;
    }

    @Override
    public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
        if ((presence & (1 << 0)) != 0) {
            output.writeInt32(1, unit);
        }
        if ((presence & (1 << 1)) != 0) {
            output.writeInt64(2, epoch);
        }
        if ((presence & (1 << 2)) != 0) {
            output.writeDouble(3, minimum);
        }
        if ((presence & (1 << 3)) != 0) {
            output.writeDouble(4, maximum);
        }
        if ((presence & (1 << 4)) != 0) {
            output.writeDouble(5, average);
        }
        if ((presence & (1 << 5)) != 0) {
            output.writeDouble(6, total);
        }
        if ((presence & (1 << 6)) != 0) {
            output.writeDouble(7, deviation);
        }
        super.writeTo(output);
    }

    public Statistics clear() {
        // Every field goes back to zero with its bit off, so a cleared message writes only the
        // superclass part.
        presence = 0;
        unit = 0;
        epoch = 0L;
        minimum = 0.0d;
        maximum = 0.0d;
        average = 0.0d;
        total = 0.0d;
        deviation = 0.0d;
        cachedSize = -1;
        return this;
    }

    @Override
    public Statistics mergeFrom(ProtoReader input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    // unit accepts only 0 to 7. A value outside that range is consumed and
                    // ignored, which leaves unit and bit 0 unchanged. For example, reading 8 after
                    // 2 keeps unit at 2.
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
                            unit = value;
                            presence |= (1 << 0);
                            break;
                        default:
                            break;
                    }
                    break;
                }
                case 16: {
                    epoch = input.readInt64();
                    presence |= (1 << 1);
                    break;
                }
                // Tags 25, 33, 41, 49 and 57 are fields 3 to 7 with wire type 1, the fixed 64-bit
                // form used for doubles. For example, 25 = 3 << 3 | 1.
                case 25: {
                    minimum = input.readDouble();
                    presence |= (1 << 2);
                    break;
                }
                case 33: {
                    maximum = input.readDouble();
                    presence |= (1 << 3);
                    break;
                }
                case 41: {
                    average = input.readDouble();
                    presence |= (1 << 4);
                    break;
                }
                case 49: {
                    total = input.readDouble();
                    presence |= (1 << 5);
                    break;
                }
                case 57: {
                    deviation = input.readDouble();
                    presence |= (1 << 6);
                    break;
                }
                default:
                    // A false result from parseUnknownField ends parsing and returns what has been
                    // merged so far.
                    if (!ProtoUtil.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
