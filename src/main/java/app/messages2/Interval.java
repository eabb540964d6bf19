/*
 * Holds a float start, a float end and an int step count, with presence bits 0x1, 0x2 and 0x4, and
 * converts them to and from protobuf wire format. The three setters and mergeFrom turn bits on,
 * and clear turns them off. writeTo and computeSerializedSize emit only the fields whose bit is
 * set. ItemList4 stores a list of these and uses emptyArray as that list's cleared state.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoLock;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Interval extends ApiRequest {

    private static volatile Interval[] emptyCache;

    public Interval() {
        clear();
    }

    /**
     * Lazily builds one zero-length array under ProtoLock.LOCK. The volatile field and the second
     * null check keep it a single instance across threads.
     */
    public static Interval[] emptyArray() {
        if (Interval.emptyCache == null) {
            synchronized (ProtoLock.LOCK) {
                if (Interval.emptyCache == null) {
                    Interval.emptyCache = new Interval[0];
                }
            }
        }
        return Interval.emptyCache;
    }

    private int bits;
    private float startValue;
    private float endValue;
    private int steps;

    public Interval clear() {
        this.bits = 0;
        this.startValue = 0.0f;
        this.endValue = 0.0f;
        this.steps = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
        if ((this.bits & 0x00000001) != 0) {
            output.writeFloat(1, this.startValue);
        }
        if ((this.bits & 0x00000002) != 0) {
            output.writeFloat(2, this.endValue);
        }
        if ((this.bits & 0x00000004) != 0) {
            output.writeInt32(3, this.steps);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if ((this.bits & 0x00000001) != 0) {
            size += ProtoWriter.computeFloatSize(1, this.startValue);
        }
        if ((this.bits & 0x00000002) != 0) {
            size += ProtoWriter.computeFloatSize(2, this.endValue);
        }
        if ((this.bits & 0x00000004) != 0) {
            size += ProtoWriter.computeInt32Size(3, this.steps);
        }
        return size;
    }

    @Override
    public Interval mergeFrom(ProtoReader input) {
        while (true) {
            // Tags 13 and 21 are fields 1 and 2 with wire type 5, a fixed 32-bit value, which
            // matches readFloat. Tag 24 is field 3 as a varint.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!ProtoUtil.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 13: {
                    this.startValue = input.readFloat();
                    this.bits |= 0x00000001;
                    break;
                }
                case 21: {
                    this.endValue = input.readFloat();
                    this.bits |= 0x00000002;
                    break;
                }
                case 24: {
                    this.steps = input.readInt32();
                    this.bits |= 0x00000004;
                    break;
                }
            }
        }
    }

    public int getSteps() {
        return this.steps;
    }

    public float getStartValue() {
        return this.startValue;
    }

    public float getEndValue() {
        return this.endValue;
    }

    /**
     * Setting a value also sets its bit, so even steps 0 is written afterwards. new
     * Interval().setSteps(0) emits field 3, where a cleared Interval emits nothing.
     */
    public Interval setSteps(final int steps) {
        this.steps = steps;
        this.bits |= 0x00000004;
        return this;
    }

    public Interval setStartValue(final float startValue) {
        this.startValue = startValue;
        this.bits |= 0x00000001;
        return this;
    }

    public Interval setEndValue(final float endValue) {
        this.endValue = endValue;
        this.bits |= 0x00000002;
        return this;
    }
}
