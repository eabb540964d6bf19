/*
 * Holds a batch of sensor readings, converted to and from the protobuf wire format: an int32
 * sensorId, a repeated list of CounterRecord samples, and optional mode, timestamp and level.
 * Scalar presence is kept in a bitmask that only mergeFrom and clear() change, since the class has
 * getters but no setters. samples is a public array that callers can assign directly. Sizing and
 * writing both walk fields 1 to 5 in number order, with the samples list between sensorId and
 * mode.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class SensorBatch extends ApiRequest {

    /**
     * Bit 0 is sensorId, bit 1 mode, bit 2 timestamp and bit 3 level. Bits skip field 2 because
     * samples has no bit, so mode (field 3) uses bit 1.
     */
    private int presence;
    private int sensorId;
    public CounterRecord[] samples;
    private int mode;
    private long timestamp;
    private int level;

    public SensorBatch() {
        clear();
    }

    public static SensorBatch parseFrom(byte[] data) {
        return mergeFromBytes(new SensorBatch(), data);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();

        if ((presence & (1 << 0)) != 0) {
            size += ProtoWriter.computeInt32Size(1, sensorId);
        }
        // Null sample entries are skipped here and in writeTo, so the size matches the written
        // bytes.
        if (samples != null && samples.length > 0) {
            for (int i = 0; i < samples.length; i++) {
                CounterRecord element = samples[i];
                if (element != null) {
                    size += ProtoWriter.computeMessageSize(2, element);
                }
            }
        }
        if ((presence & (1 << 1)) != 0) {
            size += ProtoWriter.computeInt32Size(3, mode);
        }
        if ((presence & (1 << 2)) != 0) {
            size += ProtoWriter.computeInt64Size(4, timestamp);
        }
        if ((presence & (1 << 3)) != 0) {
            size += ProtoWriter.computeInt32Size(5, level);
        }
        return size;
    }

    @Override
    public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
        if ((presence & (1 << 0)) != 0) {
            output.writeInt32(1, sensorId);
        }
        if (samples != null && samples.length > 0) {
            for (int i = 0; i < samples.length; i++) {
                CounterRecord element = samples[i];
                if (element != null) {
                    output.writeMessage(2, element);
                }
            }
        }
        if ((presence & (1 << 1)) != 0) {
            output.writeInt32(3, mode);
        }
        if ((presence & (1 << 2)) != 0) {
            output.writeInt64(4, timestamp);
        }
        if ((presence & (1 << 3)) != 0) {
            output.writeInt32(5, level);
        }
        super.writeTo(output);
    }

    public SensorBatch clear() {
        presence = 0;
        sensorId = 0;
        // samples is reset through CounterRecord.lazyArray() rather than set to null.
        samples = CounterRecord.lazyArray();
        mode = 0;
        timestamp = 0L;
        level = 0;
        cachedSize = -1;
        return this;
    }

    /**
     * These getters return stored values regardless of presence bits, so a field that was never
     * read reads as 0.
     */
    public int getSensorId() {
        return sensorId;
    }

    public int getMode() {
        return mode;
    }

    public int getLevel() {
        return level;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public SensorBatch mergeFrom(ProtoReader input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    sensorId = input.readInt32();
                    presence |= (1 << 0);
                    break;
                }
                case 18: {
                    // Grows samples by the length of the run of tag-18 elements and keeps earlier
                    // entries in front. For example, 3 old samples and a run of 1 give a 4-slot
                    // array: the loop body does not run, and only slot 3 is filled after it.
                    int arraySize = ProtoUtil.getRepeatedFieldArrayLength(input, 18);
                    int oldSize = samples == null ? 0 : samples.length;
                    CounterRecord[] next = new CounterRecord[oldSize + arraySize];
                    if (oldSize != 0) {
                        System.arraycopy(samples, 0, next, 0, oldSize);
                    }
                    // readTag after every element except the last consumes the repeated tag of the
                    // next one. The last element leaves the following tag for the outer loop.
                    for (int i = oldSize; i < next.length - 1; i++) {
                        next[i] = new CounterRecord();
                        input.readMessage(next[i]);
                        input.readTag();
                    }
                    next[next.length - 1] = new CounterRecord();
                    input.readMessage(next[next.length - 1]);
                    samples = next;
                    break;
                }
                case 24: {
                    // mode is stored as read, with no range check, and bit 1 is turned on.
                    mode = input.readInt32();
                    presence |= (1 << 1);
                    break;
                }
                case 32: {
                    // Tag 32 is field 4 as a varint, read into the int64 timestamp.
                    timestamp = input.readInt64();
                    presence |= (1 << 2);
                    break;
                }
                case 40: {
                    level = input.readInt32();
                    presence |= (1 << 3);
                    break;
                }
                default:
                    if (!ProtoUtil.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
