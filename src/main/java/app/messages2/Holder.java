package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.e_2;
import i6.g_2;

/**
 * Holds a single optional message field 1 (tag 10). Nothing is written when extra is null.
 */
public final class Holder extends e_2 {
    public Header2 extra;

    public Holder() {
        clear();
    }

    public static Holder parseFrom(final byte[] input) {
        return f(new Holder(), input);
    }

    @Override
    protected int b() {
        int size = super.b();
        if (extra != null) size += b_2.n(1, extra);
        return size;
    }

    @Override
    public void j(final b_2 output) throws b_2.a_2 {
        if (extra != null) output.R(1, extra);
        super.j(output);
    }

    public Holder clear() { extra = null; a = -1; return this; }

    @Override
    public Holder e(final a_2 input) {
        while (true) {
        int tag = input.v();
        switch (tag) {
            case 0: return this;
            default: {
            if (!g_2.e(input, tag)) return this;
            break;
            }
            case 10: {
            // An existing extra is kept, so later occurrences read into it.
            if (extra == null) extra = new Header2();
            input.n(extra);
            break;
            }
        }
        }
    }
}
