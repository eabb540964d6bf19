package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.c_2;
import i6.e_2;
import i6.g_2;

public final class Interval extends e_2 {

    private static volatile Interval[] emptyCache;

    public Interval() {
        clear();
    }

    /**
     * Returns one shared zero-length array. The unlocked null check keeps later calls cheap. The
     * second check under the lock ensures only one array is ever assigned. volatile makes that
     * array visible to other threads once assigned.
     */
    public static Interval[] emptyArray() {
        if (Interval.emptyCache == null) {
            synchronized (c_2.c) {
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
        this.a = -1;
        return this;
    }

    @Override
    public void j(b_2 output) throws b_2.a_2 {
        if ((this.bits & 0x00000001) != 0) {
            output.L(1, this.startValue);
        }
        if ((this.bits & 0x00000002) != 0) {
            output.L(2, this.endValue);
        }
        if ((this.bits & 0x00000004) != 0) {
            output.N(3, this.steps);
        }
        super.j(output);
    }

    @Override
    protected int b() {
        int size = super.b();
        if ((this.bits & 0x00000001) != 0) {
            size += b_2.h(1, this.startValue);
        }
        if ((this.bits & 0x00000002) != 0) {
            size += b_2.h(2, this.endValue);
        }
        if ((this.bits & 0x00000004) != 0) {
            size += b_2.j(3, this.steps);
        }
        return size;
    }

    @Override
    public Interval e(a_2 input) {
        while (true) {
            int tag = input.v();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!g_2.e(input, tag)) {
                        return this;
                    }
                    break;
                }
                // 13 = (1 << 3) | 5 and 21 = (2 << 3) | 5, so both floats use the fixed 32-bit
                // wire type. steps uses varint tag 24 = (3 << 3) | 0.
                case 13: {
                    this.startValue = input.k();
                    this.bits |= 0x00000001;
                    break;
                }
                case 21: {
                    this.endValue = input.k();
                    this.bits |= 0x00000002;
                    break;
                }
                case 24: {
                    this.steps = input.l();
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
     * Setters set the presence bit, so a value of 0 or 0.0f set here is still written. A field
     * merely left at its cleared default is not. Each setter returns this for chaining.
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
