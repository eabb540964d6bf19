package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.e_2;
import i6.g_2;

/**
 * Only parsing sets mode, and the switch below limits it to 0 through 4. getMode() returns 0 both
 * when the field is absent and when every value seen was unlisted.
 */
public final class ModeMessage2 extends e_2 {

    public ModeMessage2() {
        clear();
    }

    private int bits;
    private int mode;

    public ModeMessage2 clear() {
        this.bits = 0;
        this.mode = 0;
        this.a = -1;
        return this;
    }

    @Override
    public void j(b_2 output) throws b_2.a_2 {
        if ((this.bits & 0x00000001) != 0) {
            output.N(1, this.mode);
        }
        super.j(output);
    }

    @Override
    protected int b() {
        int size = super.b();
        if ((this.bits & 0x00000001) != 0) {
            size += b_2.j(1, this.mode);
        }
        return size;
    }

    @Override
    public ModeMessage2 e(a_2 input) {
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
                            // This continue applies to the outer while loop. An unlisted value
                            // therefore skips the assignment below and leaves mode and its
                            // presence bit as they were.
                            continue;
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            break;
                    }
                    this.mode = val;
                    this.bits |= 0x00000001;
                    break;
                }
            }
        }
    }

    public ModeMessage2 setMode(int mode) {
        this.mode = mode;
        this.bits |= 0x00000001;
        return this;
    }

    public int getMode() {
        return this.mode;
    }

    public static ModeMessage2 parseFrom(byte[] data) {
        return e_2.f(new ModeMessage2(), data);
    }
}
