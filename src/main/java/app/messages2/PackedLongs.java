package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.e_2;
import i6.g_2;

/**
 * Repeated 64-bit field 1. j writes one tag-8 entry per value. Parsing accepts both the per-value
 * form (tag 8 = 1 << 3 | 0) and the packed form (tag 10 = 1 << 3 | 2), and appends to whatever
 * values already holds.
 */
public final class PackedLongs extends e_2 {

    public long[] values;

    public PackedLongs() {
        clear();
    }

    public PackedLongs clear() {
        values = g_2.b;
        a = -1;
        return this;
    }

    @Override
    public void j(b_2 output)
            throws b_2.a_2 {
        if (this.values != null && this.values.length > 0) {
            for (int i = 0; i < this.values.length; i++) {
                output.P(1, this.values[i]);
            }
        }
        super.j(output);
    }

    @Override
    protected int b() {
        int size = super.b();
        // Tag 8 fits in one byte, which is what the per-element count below relies on. For
        // example, three values whose data sizes sum to 4 add 4 + 3 = 7 bytes. A null or empty
        // array adds nothing.
        if (this.values != null && this.values.length > 0) {
            int dataSize = 0;
            for (int i = 0; i < this.values.length; i++) {
                dataSize += b_2.m(this.values[i]);
            }
            size += dataSize;
            // one tag byte per element
            size += 1 * this.values.length;
        }
        return size;
    }

    @Override
    public PackedLongs e(a_2 input) {
        while (true) {
            int tag = input.v();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!g_2.e(input,
                                                                tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    int arrayLength = g_2.a(input, 8);
                    int i = this.values == null ? 0 : this.values.length;
                    long[] newArray = new long[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.values, 0, newArray, 0, i);
                    }
                    // Each pass reads a value and then calls v(). So v() runs between consecutive
                    // values but not after the last one, which is read after the loop.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = input.m();
                        input.v();
                    }
                    newArray[i] = input.m();
                    this.values = newArray;
                    break;
                }
                case 10: {
                    // packed encoding: count the elements first, then rewind and read them
                    int length = input.g(input.s());
                    int valuesLength = 0;
                    int pos = input.c();
                    while (input.b() > 0) {
                        input.m();
                        valuesLength++;
                    }
                    input.z(pos);
                    // New values go after the existing ones, so several packed runs in one input
                    // concatenate.
                    int i = this.values == null ? 0 : this.values.length;
                    long[] newValues = new long[valuesLength + i];
                    if (i != 0) {
                        System.arraycopy(this.values, 0, newValues, 0, i);
                    }
                    while (i < newValues.length) {
                        newValues[i] = input.m();
                        i++;
                    }
                    this.values = newValues;
                    input.f(length);
                    break;
                }
            }
        }
    }

    public static PackedLongs parseFrom(byte[] data) {
        return e_2.f(new PackedLongs(), data);
    }
}
