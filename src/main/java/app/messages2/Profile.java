package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.e_2;
import i6.g_2;

/**
 * String fields default to "" after clear() and are written only when their bit is set. An empty
 * string set explicitly still appears in the output.
 */
public final class Profile extends e_2 {
    private String label;
    private String title;
    private String name;
    private int bits;
    public EventStamp meta;
    public EventRecord stats;

    public Profile() {
        clear();
    }

    @Override
    protected int b() {
        int size = super.b();
        // Bits map 1 to name, 2 to title and 4 to label, matching fields 1, 4 and 5.
        if ((bits & 1) != 0) size += b_2.r(1, name);
        if (meta != null) size += b_2.n(2, meta);
        if (stats != null) size += b_2.n(3, stats);
        if ((bits & 2) != 0) size += b_2.r(4, title);
        if ((bits & 4) != 0) size += b_2.r(5, label);
        return size;
    }

    @Override
    public void j(final b_2 output) throws b_2.a_2 {
        if ((bits & 1) != 0) output.b0(1, name);
        if (meta != null) output.R(2, meta);
        if (stats != null) output.R(3, stats);
        if ((bits & 2) != 0) output.b0(4, title);
        if ((bits & 4) != 0) output.b0(5, label);
        super.j(output);
    }

    public Profile clear() {
        bits = 0;
        name = "";
        meta = null;
        stats = null;
        title = "";
        label = "";
        a = -1;
        return this;
    }

    public String getLabel() { return label; }

    public String getTitle() { return title; }

    public String getName() { return name; }

    @Override
    public Profile e(final a_2 input) {
        while (true) {
        int tag = input.v();
        switch (tag) {
            case 0: return this;
            default: {
            if (!g_2.e(input, tag)) return this;
            break;
            }
            case 10: {
            name = input.u();
            bits |= 1;
            break;
            }
            case 18: {
            if (meta == null) meta = new EventStamp();
            input.n(meta);
            break;
            }
            case 26: {
            if (stats == null) stats = new EventRecord();
            input.n(stats);
            break;
            }
            case 34: {
            title = input.u();
            bits |= 2;
            break;
            }
            case 42: {
            label = input.u();
            bits |= 4;
            break;
            }
        }
        }
    }

    public Profile setLabel(final String value) {
        // Null is rejected up front, so label is never null and the bit is never set without a
        // value.
        if (value == null) throw new NullPointerException();
        label = (String) value;
        bits |= 4;
        return this;
    }

    public Profile setTitle(final String value) {
        if (value == null) throw new NullPointerException();
        title = (String) value;
        bits |= 2;
        return this;
    }

    public Profile setName(final String value) {
        if (value == null) throw new NullPointerException();
        name = (String) value;
        bits |= 1;
        return this;
    }
}
