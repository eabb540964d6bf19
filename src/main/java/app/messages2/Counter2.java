package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.e_2;
import i6.g_2;

/**
 * Optional header (field 1, present when non-null) and count (field 2, present when bit 0x1 is
 * set).
 */
public final class Counter2 extends e_2 {
    private int presentBits;
    public Payload header;
    private int count;

    public Counter2() {
        clear();
    }

    @Override
    protected int b() {
        int size = super.b();
        if (header != null) {
            size += b_2.n(1, header);
        }
        if ((presentBits & 0x1) != 0) {
            size += b_2.j(2, count);
        }
        return size;
    }

    @Override
    public void j(final b_2 output) throws b_2.a_2 {
        if (header != null) {
            output.R(1, header);
        }
        if ((presentBits & 0x1) != 0) {
            output.N(2, count);
        }
        super.j(output);
    }

    public Counter2 clear() {
        presentBits = 0;
        header = null;
        count = 0;
        a = -1;
        return this;
    }

    @Override
    public Counter2 e(final a_2 input) {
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
                case 10: {
                    // Reuses an existing header, so repeated tag-10 entries are read into one
                    // object.
                    if (header == null) {
                        header = new Payload();
                    }
                    input.n(header);
                    break;
                }
                case 16: {
                    // count takes any int, with no range check, unlike the enum-style fields.
                    count = input.l();
                    presentBits |= 0x1;
                    break;
                }
            }
        }
    }

    /**
     * Sets bit 0x1 for any value, including 0 and negatives, so the count is written after this
     * call.
     */
    public Counter2 setCount(final int value) {
        count = value;
        presentBits |= 0x1;
        return this;
    }
}
