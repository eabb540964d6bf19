/*
 * Holds a sample record: a timestamp, a byte payload, three float coordinates, a label, a weight,
 * a repeated int32 index list and four repeated nested-message lists. A scalar field is present
 * only when its presence bit is set, either by a setter or by mergeFrom. Each list adds one entry
 * per element and skips null message elements. writeTo emits fields in number order from 1 to 12,
 * and computeSerializedSize mirrors it step by step. mergeFrom accepts field 8 both as one value
 * per tag and in packed form. emptyArray hands out one shared zero-length array, which
 * SampleBatch.clear uses.
 */
package app.proto;

import proto.ApiRequest;
import proto.ProtoLock;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;
import java.util.Objects;

public final class Sample extends ApiRequest {

    /**
     * Created lazily by emptyArray. It is volatile so that a thread which sees it non-null also
     * sees the finished array.
     */
    private static volatile Sample[] emptyValues;
    /**
     * Bits: 1 timestamp, 2 payload, 4 x, 8 y, 16 z, 32 label, 64 weight. The repeated fields have
     * no bit; whether they are written depends only on their contents.
     */
    private int presenceBits;
    private long timestamp;
    private byte[] payload;
    private float x;
    private float y;
    private float z;
    private String label;
    /**
     * The list fields are public and may be replaced or set to null directly. When sizing and
     * writing, null and empty both mean the field is absent, and null message elements are
     * skipped.
     */
    public Shape[] events;
    public int[] indices;
    public Dimensions[] tags;
    public StatusReport[] notes;
    public Scene[] marks;
    private float weight;

    /**
     * Double-checked creation under the shared ProtoLock.LOCK. The check outside the lock avoids
     * locking once the array exists. The check inside the lock stops two threads that both saw
     * null from each storing a different array. A zero-length array has no elements, so one
     * instance is handed to every caller.
     */
    public static Sample[] emptyArray() {
        if (emptyValues == null) {
            synchronized (ProtoLock.LOCK) {
                if (emptyValues == null) {
                    emptyValues = new Sample[0];
                }
            }
        }
        return emptyValues;
    }

    public Sample setTimestamp(long value) {
        this.timestamp = value;
        presenceBits |= 1;
        return this;
    }

    /**
     * requireNonNull throws NullPointerException before the bit is set, so this setter never marks
     * payload present with a null value.
     */
    public Sample setPayload(byte[] value) {
        payload = Objects.requireNonNull(value);
        presenceBits |= 2;
        return this;
    }

    public Sample setX(float value) {
        this.x = value;
        presenceBits |= 4;
        return this;
    }

    public Sample setY(float value) {
        this.y = value;
        presenceBits |= 8;
        return this;
    }

    public Sample setZ(float value) {
        this.z = value;
        presenceBits |= 16;
        return this;
    }

    /**
     * Weight is field 12 but uses bit 64, the next bit after label's 32. computeSerializedSize and
     * writeTo must test this same bit, and mergeFrom must set it.
     */
    public Sample setWeight(float value) {
        this.weight = value;
        presenceBits |= 64;
        return this;
    }

    public Sample setLabel(String value) {
        label = Objects.requireNonNull(value);
        presenceBits |= 32;
        return this;
    }

    /**
     * Must count exactly what writeTo writes, field by field and with the same null and presence checks.
     * A field added to one method and not the other makes the computed size disagree with the
     * bytes written.
     */
    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if ((presenceBits & 1) != 0) {
            size += ProtoWriter.computeInt64Size(1, this.timestamp);
        }
        if ((presenceBits & 2) != 0) {
            size += ProtoWriter.computeBytesSize(2, this.payload);
        }
        if ((presenceBits & 4) != 0) {
            size += ProtoWriter.computeFloatSize(3, this.x);
        }
        if ((presenceBits & 8) != 0) {
            size += ProtoWriter.computeFloatSize(4, this.y);
        }
        if ((presenceBits & 16) != 0) {
            size += ProtoWriter.computeFloatSize(5, this.z);
        }
        if ((presenceBits & 32) != 0) {
            size += ProtoWriter.computeStringSize(6, this.label);
        }
        if (events != null && events.length > 0) {
            for (int i = 0; i < events.length; i++) {
                Shape ev = events[i];
                if (ev != null) {
                    size += ProtoWriter.computeMessageSize(7, ev);
                }
            }
        }
        // Field 8 is written unpacked, one tag per value, and tag 64 fits in one byte; that is the
        // 1 byte added per element. For indices {5, 300}: 5 is a 1-byte varint and 300 a 2-byte
        // varint, so dataSize is 3 and the field adds 3 + 2 = 5 bytes.
        if (indices != null && indices.length > 0) {
            int dataSize = 0;
            for (int i = 0; i < indices.length; i++) {
                dataSize += ProtoWriter.computeInt32SizeNoTag(indices[i]);
            }
            size = size + dataSize + (1 * indices.length);
        }
        if (tags != null && tags.length > 0) {
            for (int i = 0; i < tags.length; i++) {
                Dimensions t = tags[i];
                if (t != null) {
                    size += ProtoWriter.computeMessageSize(9, t);
                }
            }
        }
        if (notes != null && notes.length > 0) {
            for (int i = 0; i < notes.length; i++) {
                StatusReport n = notes[i];
                if (n != null) {
                    size += ProtoWriter.computeMessageSize(10, n);
                }
            }
        }
        if (marks != null && marks.length > 0) {
            for (int i = 0; i < marks.length; i++) {
                Scene m = marks[i];
                if (m != null) {
                    size += ProtoWriter.computeMessageSize(11, m);
                }
            }
        }
        if ((presenceBits & 64) != 0) {
            size += ProtoWriter.computeFloatSize(12, this.weight);
        }
        return size;
    }

    /**
     * Fields go out in field-number order. super.writeTo runs last, so anything it writes follows field
     * 12.
     */
    @Override
    public void writeTo(ProtoWriter writer)
    throws ProtoWriter.ProtoException {
        if ((presenceBits & 1) != 0) {
            writer.writeInt64(1, this.timestamp);
        }
        if ((presenceBits & 2) != 0) {
            writer.writeBytes(2, this.payload);
        }
        if ((presenceBits & 4) != 0) {
            writer.writeFloat(3, this.x);
        }
        if ((presenceBits & 8) != 0) {
            writer.writeFloat(4, this.y);
        }
        if ((presenceBits & 16) != 0) {
            writer.writeFloat(5, this.z);
        }
        if ((presenceBits & 32) != 0) {
            writer.writeString(6, this.label);
        }
        if (events != null && events.length > 0) {
            for (int i = 0; i < events.length; i++) {
                Shape ev = events[i];
                if (ev != null) {
                    writer.writeMessage(7, ev);
                }
            }
        }
        // Each value gets its own tag through writeInt32, matching the one-byte-per-element count
        // in computeSerializedSize. writeTo never emits the packed form, even though mergeFrom
        // also accepts it.
        if (indices != null && indices.length > 0) {
            for (int i = 0; i < indices.length; i++) {
                writer.writeInt32(8, indices[i]);
            }
        }
        if (tags != null && tags.length > 0) {
            for (int i = 0; i < tags.length; i++) {
                Dimensions t = tags[i];
                if (t != null) {
                    writer.writeMessage(9, t);
                }
            }
        }
        if (notes != null && notes.length > 0) {
            for (int i = 0; i < notes.length; i++) {
                StatusReport n = notes[i];
                if (n != null) {
                    writer.writeMessage(10, n);
                }
            }
        }
        if (marks != null && marks.length > 0) {
            for (int i = 0; i < marks.length; i++) {
                Scene m = marks[i];
                if (m != null) {
                    writer.writeMessage(11, m);
                }
            }
        }
        if ((presenceBits & 64) != 0) {
            writer.writeFloat(12, this.weight);
        }
        super.writeTo(writer);
    }

    public Sample() {
        clear();
    }

    /**
     * Restores every field to its default and clears all presence bits, so a reused instance
     * writes none of its own fields. Array fields get shared empty arrays rather than null.
     */
    public Sample clear() {
        presenceBits = 0;
        timestamp = 0L;
        payload = ProtoUtil.EMPTY_BYTES;
        x = 0;
        y = 0;
        z = 0;
        label = "";
        events = Shape.emptyArray();
        indices = ProtoUtil.EMPTY_INT_ARRAY;
        tags = Dimensions.emptyArray();
        notes = StatusReport.emptyArray();
        marks = Scene.emptyArray();
        weight = 0;
        cachedSize = -1;
        return this;
    }

    /**
     * Getters return the stored value whether or not its presence bit is set, so an unset x reads
     * as 0, the same as an explicit 0.
     */
    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /**
     * Returns the stored array itself, so changes to it change what writeTo writes.
     */
    public byte[] getPayload() {
        return payload;
    }

    public long getTimestamp() {
        return timestamp;
    }


    public float getWeight() {
        return weight;
    }

    public float getZ() {
        return z;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public Sample mergeFrom(ProtoReader reader) {
        int tag;
        while (true) {
            tag = reader.readTag();
            switch(tag) {
                case 0: return this;
                // Putting default here does not change dispatch. Java matches case labels
                // regardless of their order, so only tags that match none of the cases below reach
                // ProtoUtil.parseUnknownField.
                default:
                if (ProtoUtil.parseUnknownField(reader, tag)) {
                    break;
                } else {
                    // When ProtoUtil.parseUnknownField returns false, parsing stops here and the fields read so far are
                    // kept.
                    return this;
                }
                // Tag 8 is field 1 with wire type 0. Tags 29, 37 and 45 are fields 3, 4 and 5 with
                // wire type 5, the fixed 32-bit form used for floats. Tag 50 is field 6 with wire
                // type 2.
                case 8:
                this.timestamp = reader.readInt64();
                presenceBits |= 1;
                break;
                case 18:
                this.payload = reader.readBytes();
                presenceBits |= 2;
                break;
                case 29:
                this.x = reader.readFloat();
                presenceBits |= 4;
                break;
                case 37:
                this.y = reader.readFloat();
                presenceBits |= 8;
                break;
                case 45:
                this.z = reader.readFloat();
                presenceBits |= 16;
                break;
                case 50:
                this.label = reader.readString();
                presenceBits |= 32;
                break;
                case 58: {
                    // Tag 58 is field 7 with wire type 2. Example: with 1 event already held and a
                    // count of 2, newSize is 3; the loop fills index 1 and the final read fills
                    // index 2.
                    int length = ProtoUtil.getRepeatedFieldArrayLength(reader,58);
                    int i0 = (events == null) ? 0 : events.length;
                    int newSize = i0 + length;
                    Shape[] newArray = new Shape[newSize];
                    if (i0 != 0) {
                        System.arraycopy(events, 0, newArray, 0, i0);
                    }
                    // reader.readTag() is called between elements but not after the last, because the
                    // outer loop calls it again before the next switch. The count must be at least
                    // one, since the last element is always stored at index i0.
                    for (; i0 < newSize - 1; ++i0) {
                        newArray[i0] = new Shape();
                        reader.readMessage(newArray[i0]);
                        reader.readTag();
                    }
                    newArray[i0] = new Shape();
                    reader.readMessage(newArray[i0]);
                    events = newArray;
                    break;
                }
                // Tag 64 is field 8 sent unpacked, one varint per tag, which is the form writeTo
                // produces. As with the message lists, readTag runs only between values, and the
                // count must be at least one because the last value always lands at index i0.
                case 64: {
                    int length = ProtoUtil.getRepeatedFieldArrayLength(reader,64);
                    int i0 = (indices == null) ? 0 : indices.length;
                    int newSize = i0 + length;
                    int[] newArray = new int[newSize];
                    if (i0 != 0) {
                        System.arraycopy(indices, 0, newArray, 0, i0);
                    }
                    for (; i0 < newSize - 1; ++i0) {
                        newArray[i0] = reader.readInt32();
                        reader.readTag();
                    }
                    newArray[i0] = reader.readInt32();
                    indices = newArray;
                    break;
                }
                case 66: {
                    // packed form of field 8: count the values first, then rewind and read them
                    int length = reader.readRawVarint32();
                    // pushLimit bounds reading to the block's length, so getBytesUntilLimit
                    // reaches 0 at the end of the packed block rather than at the end of the whole
                    // input. Counting first lets the new array be sized exactly: a 3-byte block
                    // holding varints 5 and 300 gives intArrayLength 2.
                    int limit = reader.pushLimit(length);
                    int intArrayLength = 0;
                    int position = reader.getPosition();
                    while (reader.getBytesUntilLimit() > 0) {
                        reader.readInt32();
                        intArrayLength++;
                    }
                    // Rewinding to the saved position makes the second pass read the same values
                    // again, this time into the array.
                    reader.rewindToPosition(position);

                    int i0 = (indices == null) ? 0 : indices.length;
                    int newSize = i0 + intArrayLength;
                    int[] newArray = new int[newSize];
                    if (i0 != 0) {
                        System.arraycopy(indices, 0, newArray, 0, i0);
                    }
                    // No readTag runs between values here, because packed values follow one
                    // another without tags. A block with zero values leaves the contents of
                    // indices as they were, only copied into a new array.
                    for (; i0 < newArray.length; ++i0) {
                        newArray[i0] = reader.readInt32();
                    }
                    indices = newArray;
                    // The limit from reader.pushLimit is handed back to reader.popLimit once all values are read;
                    // the two calls must stay paired.
                    reader.popLimit(limit);
                    break;
                }
                case 74: {
                    // Tags 74, 82 and 90 are fields 9, 10 and 11 with wire type 2. Each works like
                    // tag 58: the count from getRepeatedFieldArrayLength extends the existing
                    // array, and the new elements are appended.
                    int length = ProtoUtil.getRepeatedFieldArrayLength(reader, 74);
                    int i0 = (tags == null) ? 0 : tags.length;
                    int newSize = i0 + length;
                    Dimensions[] newArray = new Dimensions[newSize];
                    if (i0 != 0) {
                        System.arraycopy(tags, 0, newArray, 0, i0);
                    }
                    for (; i0 < newSize - 1; ++i0) {
                        newArray[i0] = new Dimensions();
                        reader.readMessage(newArray[i0]);
                        reader.readTag();
                    }
                    newArray[i0] = new Dimensions();
                    reader.readMessage(newArray[i0]);
                    tags = newArray;
                    break;
                }
                case 82: {
                    int length = ProtoUtil.getRepeatedFieldArrayLength(reader, 82);
                    int i0 = (notes == null) ? 0 : notes.length;
                    int newSize = i0 + length;
                    StatusReport[] newArray = new StatusReport[newSize];
                    if (i0 != 0) {
                        System.arraycopy(notes, 0, newArray, 0, i0);
                    }
                    for (; i0 < newSize - 1; ++i0) {
                        newArray[i0] = new StatusReport();
                        reader.readMessage(newArray[i0]);
                        reader.readTag();
                    }
                    newArray[i0] = new StatusReport();
                    reader.readMessage(newArray[i0]);
                    notes = newArray;
                    break;
                }
                case 90: {
                    int length = ProtoUtil.getRepeatedFieldArrayLength(reader, 90);
                    int i0 = (marks == null) ? 0 : marks.length;
                    int newSize = i0 + length;
                    Scene[] newArray = new Scene[newSize];
                    if (i0 != 0) {
                        System.arraycopy(marks, 0, newArray, 0, i0);
                    }
                    for (; i0 < newSize - 1; ++i0) {
                        newArray[i0] = new Scene();
                        reader.readMessage(newArray[i0]);
                        reader.readTag();
                    }
                    newArray[i0] = new Scene();
                    reader.readMessage(newArray[i0]);
                    marks = newArray;
                    break;
                }
                // Tag 101 is field 12 with wire type 5, since (12 << 3) | 5 = 101. It sets bit 64,
                // the same bit writeTo tests for weight.
                case 101:
                this.weight = reader.readFloat();
                presenceBits |= 64;
                break;
            }
        }
    }
}
