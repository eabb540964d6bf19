package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.e_2;
import i6.g_2;

/**
 * header counts as present when non-null. name counts as present only when bit 0x1 is set, so an
 * empty name can still be written.
 */
public final class NamedRef extends e_2 {
    private int presentBits;
    public Payload header;
    private String name;

    public NamedRef() {
        clear();
    }

    @Override
    protected int b() {
        int size = super.b();
        if (header != null) {
            size += b_2.n(1, header);
        }
        if ((presentBits & 0x1) != 0) {
            size += b_2.r(2, name);
        }
        return size;
    }

    @Override
    public void j(final b_2 output) throws b_2.a_2 {
        if (header != null) {
            output.R(1, header);
        }
        if ((presentBits & 0x1) != 0) {
            output.b0(2, name);
        }
        super.j(output);
    }

    public NamedRef clear() {
        presentBits = 0;
        header = null;
        // An empty name with the bit cleared stays unwritten until setName or a parsed tag 18 sets
        // it.
        name = "";
        a = -1;
        return this;
    }

    @Override
    public NamedRef e(final a_2 input) {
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
                case 18: {
                    name = input.u();
                    presentBits |= 0x1;
                    break;
                }
            }
        }
    }

    public String getName() {
        return name;
    }

    public NamedRef setName(final String value) {
        // Rejects null before touching the field, so bit 0x1 never marks a null name.
        if (value == null) {
            throw new NullPointerException();
        }
        name = value;
        presentBits |= 0x1;
        return this;
    }
}
