package app.proto;

import i6.a_2;
import i6.b_2;
import i6.e_2;
import i6.g_2;

public final class Sample2 extends e_2 {

    public Sample2() {
        clear();
    }

    // Presence bits for the optional scalar fields.
    private int bits;

    public Event label;
    private long timestamp;
    public Coordinate header;
    private float ratio;

    @Override
    protected int b() {
        int size = super.b();
        if (label != null) { size += b_2.n(1, label); }
        if ((bits & 0x00000001) != 0) { size += b_2.l(2, timestamp); }
        if (header != null) { size += b_2.n(3, header); }
        if ((bits & 0x00000002) != 0) { size += b_2.h(4, ratio); }
        return size;
    }

    @Override
    public void j(b_2 output) throws b_2.a_2 {
        if (label != null) { output.R(1, label); }
        if ((bits & 0x00000001) != 0) { output.P(2, timestamp); }
        if (header != null) { output.R(3, header); }
        if ((bits & 0x00000002) != 0) { output.L(4, ratio); }
        super.j(output);
    }

    public Sample2 clear() {
        bits = 0;
        label = null;
        timestamp = 0L;
        header = null;
        ratio = 0.0F;
        a = -1;
        return this;
    }

    @Override
    public Sample2 e(a_2 input) {
        while (true) {
            // A tag is the field number shifted left by three plus the wire type; 0 marks the end
            // of input.
            final int tag = input.v();
            if (tag == 0) {
                break;
            }
            switch (tag) {
                case 10: {
                    // A repeated field-1 entry merges into the existing Event instead of replacing
                    // it.
                    if (label == null) { label = new Event(); }
                    input.n(label);
                    break;
                }
                case 16: {
                    timestamp = input.m();
                    bits |= 0x00000001;
                    break;
                }
                case 26: {
                    if (header == null) { header = new Coordinate(); }
                    input.n(header);
                    break;
                }
                // 37 is field 4 with wire type 5, a 32-bit fixed value, matching the float.
                case 37: {
                    ratio = input.k();
                    bits |= 0x00000002;
                    break;
                }
                default: {
                    if (!g_2.e(input, tag)) {
                        return this;
                    }
                }
            }
        }
        return this;
    }

    public Sample2 setRatio(final float value) {
        ratio = value;
        bits |= 0x00000002;
        return this;
    }

    public Sample2 setTimestamp(final long value) {
        timestamp = value;
        bits |= 0x00000001;
        return this;
    }
}
