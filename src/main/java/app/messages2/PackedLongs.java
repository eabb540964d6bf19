/*
 * Holds a repeated 64-bit list in the public values array. Serialization sizes each element as one
 * tag byte plus the element's varint length. Parsing grows values by building a longer array and
 * copying the old entries in front of the new ones. parseFrom starts from a cleared object, so its
 * result holds only the values found in the data.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

/**
 * Repeated 64-bit field 1. writeTo writes one tag-8 entry per value. Parsing accepts both the per-value
 * form (tag 8 = 1 << 3 | 0) and the packed form (tag 10 = 1 << 3 | 2), and appends to whatever
 * values already holds.
 */
public final class PackedLongs extends ApiRequest {

    public long[] values;

    public PackedLongs() {
        clear();
    }

    public PackedLongs clear() {
        values = ProtoUtil.EMPTY_LONG_ARRAY;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(ProtoWriter output)
            throws ProtoWriter.ProtoException {
        if (this.values != null && this.values.length > 0) {
            for (int i = 0; i < this.values.length; i++) {
                output.writeInt64(1, this.values[i]);
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.values != null && this.values.length > 0) {
            // Example: values {1, 300} add 1 + 2 data bytes plus 2 tag bytes, 5 in all.
            int dataSize = 0;
            for (int i = 0; i < this.values.length; i++) {
                dataSize += ProtoWriter.computeInt64SizeNoTag(this.values[i]);
            }
            size += dataSize;
            // one tag byte per element
            size += 1 * this.values.length;
        }
        return size;
    }

    @Override
    public PackedLongs mergeFrom(ProtoReader input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!ProtoUtil.parseUnknownField(input,
                                                                tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    // Tag 8 is field 1 as a varint. The array grows by arrayLength, and the loop
                    // below reads that many values in a row. Example: 2 held values and
                    // arrayLength 3 give a length-5 array.
                    int arrayLength = ProtoUtil.getRepeatedFieldArrayLength(input, 8);
                    int i = this.values == null ? 0 : this.values.length;
                    long[] newArray = new long[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.values, 0, newArray, 0, i);
                    }
                    // Each pass reads a value and then calls readTag(). So readTag() runs between consecutive
                    // values but not after the last one, which is read after the loop.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = input.readInt64();
                        input.readTag();
                    }
                    newArray[i] = input.readInt64();
                    this.values = newArray;
                    break;
                }
                case 10: {
                    // packed encoding: count the elements first, then rewind and read them
                    int length = input.pushLimit(input.readRawVarint32());
                    // length keeps what pushLimit returned and goes back to popLimit at the end,
                    // so reading resumes under the outer limit.
                    int valuesLength = 0;
                    int pos = input.getPosition();
                    while (input.getBytesUntilLimit() > 0) {
                        input.readInt64();
                        valuesLength++;
                    }
                    // Every value counts here, so the rewind always happens. The second pass reads
                    // exactly valuesLength values into the slots after the held ones.
                    input.rewindToPosition(pos);
                    int i = this.values == null ? 0 : this.values.length;
                    long[] newValues = new long[valuesLength + i];
                    if (i != 0) {
                        System.arraycopy(this.values, 0, newValues, 0, i);
                    }
                    // Example: 2 held values and a payload of 3 varints give a length-5 array,
                    // with slots 2 to 4 filled by this loop.
                    while (i < newValues.length) {
                        newValues[i] = input.readInt64();
                        i++;
                    }
                    this.values = newValues;
                    input.popLimit(length);
                    break;
                }
            }
        }
    }

    public static PackedLongs parseFrom(byte[] data) {
        return ApiRequest.mergeFromBytes(new PackedLongs(), data);
    }
}
