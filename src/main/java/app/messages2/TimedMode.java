package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.e_2;
import i6.g_2;

/**
 * mode is field 1, limited to 0 through 2 when parsed. duration is field 2, a varint under tag 16
 * = (2 << 3) | 0.
 */
public final class TimedMode extends e_2 {

    public TimedMode() {
        clear();
    }

    private int bits;
    private int mode;
    private long duration;

    public TimedMode clear() {
        this.bits = 0;
        this.mode = 0;
        this.duration = 0L;
        this.a = -1;
        return this;
    }

    @Override
    public void j(b_2 output) throws b_2.a_2 {
        if ((this.bits & 0x00000001) != 0) {
            output.N(1, this.mode);
        }
        if ((this.bits & 0x00000002) != 0) {
            output.P(2, this.duration);
        }
        super.j(output);
    }

    @Override
    protected int b() {
        int size = super.b();
        if ((this.bits & 0x00000001) != 0) {
            size += b_2.j(1, this.mode);
        }
        if ((this.bits & 0x00000002) != 0) {
            size += b_2.l(2, this.duration);
        }
        return size;
    }

    @Override
    public TimedMode e(a_2 input) {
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
                case 8: {
                    int val = input.l();
                    // unknown enum values are skipped
                    switch (val) {
                        default:
                            // continue resumes the outer while loop. An out-of-range value is
                            // dropped without touching mode or bit 0x1.
                            continue;
                        case 0:
                        case 1:
                        case 2:
                            break;
                    }
                    this.mode = val;
                    this.bits |= 0x00000001;
                    break;
                }
                case 16: {
                    // A later tag 16 overwrites duration; no range check applies.
                    this.duration = input.m();
                    this.bits |= 0x00000002;
                    break;
                }
            }
        }
    }
}
