package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.e_2;
import i6.g_2;

/**
 * Holds one optional message field 1, target, which is written only when non-null.
 */
public final class Reference3 extends e_2 {
    public Payload target;

    public Reference3() {
        clear();
    }

    @Override
    protected int b() {
        int size = super.b();
        if (target != null) size += b_2.n(1, target);
        return size;
    }

    @Override
    public void j(final b_2 output) throws b_2.a_2 {
        if (target != null) output.R(1, target);
        super.j(output);
    }

    public Reference3 clear() { target = null; a = -1; return this; }

    @Override
    public Reference3 e(final a_2 input) {
        while (true) {
        int tag = input.v();
        switch (tag) {
            case 0: return this;
            default: {
            if (!g_2.e(input, tag)) return this;
            break;
            }
            case 10: {
            // An existing target is kept and read into again when field 1 repeats.
            if (target == null) target = new Payload();
            input.n(target);
            break;
            }
        }
        }
    }
}
