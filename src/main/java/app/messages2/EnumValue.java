package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.e_2;
import i6.g_2;

/**
 * Holds one mode value, field 1, limited to 0, 1 or 2.
 */
public final class EnumValue extends e_2 {
    private int presentBits;
    private int mode;

    public EnumValue() {
        clear();
    }

    public static EnumValue parseFrom(final byte[] data) {
        return f(new EnumValue(), data);
    }

    @Override
    protected int b() {
        int size = super.b();
        if ((presentBits & 0x1) != 0) {
            size += b_2.j(1, mode);
        }
        return size;
    }

    @Override
    public void j(final b_2 output) throws b_2.a_2 {
        if ((presentBits & 0x1) != 0) {
            output.N(1, mode);
        }
        super.j(output);
    }

    public EnumValue clear() {
        presentBits = 0;
        mode = 0;
        a = -1;
        return this;
    }

    /**
     * Returns 0 both when mode is absent and when 0 was parsed.
     */
    public int getMode() {
        return mode;
    }

    @Override
    public EnumValue e(final a_2 input) {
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
                    // values outside the known range are ignored
                    if ((value < 0) || (value > 2)) {
                        // A rejected value leaves mode and bit 0x1 unchanged, so an earlier valid
                        // entry survives.
                        break;
                    }
                    mode = value;
                    presentBits |= 0x1;
                    break;
                }
            }
        }
    }
}
