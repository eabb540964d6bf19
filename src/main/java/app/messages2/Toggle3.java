package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.e_2;
import i6.g_2;

public final class Toggle3 extends e_2 {
    private int value;
    private int bits;

    public Toggle3() {
        clear();
    }

    public static Toggle3 parseFrom(final byte[] input) {
        return f(new Toggle3(), input);
    }

    @Override
    protected int b() {
        int size = super.b();
        // Written only when a value was accepted during parsing.
        if ((bits & 1) != 0) size += b_2.j(1, value);
        return size;
    }

    @Override
    public void j(final b_2 output) throws b_2.a_2 {
        if ((bits & 1) != 0) output.N(1, value);
        super.j(output);
    }

    public Toggle3 clear() { bits = 0; value = 0; a = -1; return this; }

    public int getValue() { return value; }

    public Toggle3 setValue(int value) { this.value = value; bits |= 1; return this; }

    @Override
    public Toggle3 e(final a_2 input) {
        while (true) {
        int tag = input.v();
        switch (tag) {
            case 0: return this;
            default: {
            if (!g_2.e(input, tag)) return this;
            break;
            }
            case 8: {
            // The varint is consumed even when rejected. Any value other than 0 or 1 leaves value
            // and bit 1 unchanged, so nothing is written back.
            int next = input.l();
            // Only known enum values are accepted
            switch (next) {
                case 0:
                case 1:
                    value = next;
                    bits |= 1;
            }
            break;
            }
        }
        }
    }
}
