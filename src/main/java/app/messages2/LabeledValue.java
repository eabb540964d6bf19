package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.e_2;
import i6.g_2;

/**
 * Each of the three optional fields is written and sized only when its bit in bits is set: 0x1
 * value (field 1), 0x2 label (field 2), 0x4 note (field 3). After clear() no bit is set, so only
 * super.j writes anything.
 */
public final class LabeledValue extends e_2 {

    public LabeledValue() {
        clear();
    }

    // presence bits of the optional fields
    private int bits;
    private long value;
    private String label;
    private String note;

    public LabeledValue clear() {
        this.bits = 0;
        this.value = 0L;
        this.label = "";
        this.note = "";
        this.a = -1;
        return this;
    }

    @Override
    public void j(b_2 output) throws b_2.a_2 {
        if ((this.bits & 0x00000001) != 0) {
            output.P(1, this.value);
        }
        if ((this.bits & 0x00000002) != 0) {
            output.b0(2, this.label);
        }
        if ((this.bits & 0x00000004) != 0) {
            output.b0(3, this.note);
        }
        super.j(output);
    }

    @Override
    protected int b() {
        int size = super.b();
        if ((this.bits & 0x00000001) != 0) {
            size += b_2.l(1, this.value);
        }
        if ((this.bits & 0x00000002) != 0) {
            size += b_2.r(2, this.label);
        }
        if ((this.bits & 0x00000004) != 0) {
            size += b_2.r(3, this.note);
        }
        return size;
    }

    @Override
    public LabeledValue e(a_2 input) {
        while (true) {
            int tag = input.v();
            switch (tag) {
                case 0:
                    return this;
                // Tags without a case go to g_2.e. A false result stops parsing and returns the
                // object as filled so far.
                default: {
                    if (!g_2.e(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    // A repeated tag overwrites the earlier value, so the last occurrence wins.
                    this.value = input.m();
                    this.bits |= 0x00000001;
                    break;
                }
                case 18: {
                    this.label = input.u();
                    this.bits |= 0x00000002;
                    break;
                }
                case 26: {
                    this.note = input.u();
                    this.bits |= 0x00000004;
                    break;
                }
            }
        }
    }

    public long getValue() {
        return this.value;
    }

    public String getLabel() {
        return this.label;
    }

    public static LabeledValue parseFrom(byte[] data) {
        return e_2.f(new LabeledValue(), data);
    }
}
