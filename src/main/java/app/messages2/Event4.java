package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.e_2;
import i6.g_2;

public final class Event4 extends e_2 {
    private String tag;
    private int kind;
    private int bits;
    public Payload source;

    public Event4() {
        clear();
    }

    public static Event4 parseFrom(final byte[] input) {
        return f(new Event4(), input);
    }

    @Override
    protected int b() {
        int size = super.b();
        if (source != null) size += b_2.n(1, source);
        if ((bits & 1) != 0) size += b_2.r(2, tag);
        if ((bits & 2) != 0) size += b_2.j(3, kind);
        return size;
    }

    @Override
    public void j(final b_2 output) throws b_2.a_2 {
        if (source != null) output.R(1, source);
        if ((bits & 1) != 0) output.b0(2, tag);
        if ((bits & 2) != 0) output.N(3, kind);
        super.j(output);
    }

    public Event4 clear() {
        bits = 0;
        source = null;
        tag = "";
        kind = 0;
        a = -1;
        return this;
    }

    public int getKind() { return kind; }

    public String getTag() { return tag; }

    @Override
    public Event4 e(final a_2 input) {
        while (true) {
        // This local tag shadows the field, so the string field is assigned through this.tag
        // below.
        int tag = input.v();
        switch (tag) {
            case 0: return this;
            default: {
            if (!g_2.e(input, tag)) return this;
            break;
            }
            case 10: {
            if (source == null) source = new Payload();
            input.n(source);
            break;
            }
            case 18: {
            this.tag = input.u();
            bits |= 1;
            break;
            }
            case 24: {
            // Only 0 to 4 are kept. Other numbers are consumed and dropped, leaving kind and bit 2
            // as they were.
            int next = input.l();
            // Only known enum values are accepted
            switch (next) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                    kind = next;
                    bits |= 2;
            }
            break;
            }
        }
        }
    }

    /**
     * Sets bit 2 so kind is written even when 0. No range check is applied here.
     */
    public Event4 setKind(final int value) {
        kind = (int)value;
        bits |= 2;
        return this;
    }

    public Event4 setTag(final String value) {
        // Null is refused, so tag never holds null while bit 1 is set.
        if (value == null) throw new NullPointerException();
        tag = (String) value;
        bits |= 1;
        return this;
    }
}
