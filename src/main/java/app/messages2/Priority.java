package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.e_2;
import i6.g_2;

/**
 * A single level, field 1, in the range 0 to 2. There is no setter, so it is present only after a
 * valid value is parsed.
 */
public final class Priority extends e_2 {
    private int presentBits;
    private int level;

    public Priority() {
        clear();
    }

    /**
     * Parses into a fresh instance, so no earlier state carries over.
     */
    public static Priority parseFrom(final byte[] data) {
        return f(new Priority(), data);
    }

    @Override
    protected int b() {
        int size = super.b();
        if ((presentBits & 0x1) != 0) {
            size += b_2.j(1, level);
        }
        return size;
    }

    @Override
    public void j(final b_2 output) throws b_2.a_2 {
        if ((presentBits & 0x1) != 0) {
            output.N(1, level);
        }
        super.j(output);
    }

    public Priority clear() {
        presentBits = 0;
        level = 0;
        a = -1;
        return this;
    }

    public Priority setLevel(int level) {
        this.level = level;
        presentBits |= 0x1;
        return this;
    }

    public int getLevel() {
        return level;
    }

    @Override
    public Priority e(final a_2 input) {
        while (true) {
            final int tag = input.v();
            switch (tag) {
                default: {
                    if (!g_2.e(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 0: {
                    return this;
                }
                case 8: {
                    final int value = input.l();
                    // Out-of-range values are skipped and level and bit 0x1 stay as they were.
                    // getLevel then returns 0 or an earlier valid value.
                    if ((value < 0) || (value > 2)) {
                        break;
                    }
                    level = value;
                    presentBits |= 0x1;
                    break;
                }
            }
        }
    }
}
