package app.proto;

import i6.a_2;
import i6.b_2;
import i6.c_2;
import i6.e_2;
import i6.g_2;

public final class Frame extends e_2 {

    /**
     * Shared zero-length array, created once under the c_2.c lock; volatile lets later readers see
     * it without locking.
     */
    private static volatile Frame[] emptyCache;

    public static Frame[] emptyArray() {
        if (emptyCache == null) {
            synchronized (c_2.c) {
                if (emptyCache == null) {
                    emptyCache = new Frame[0];
                }
            }
        }
        return emptyCache;
    }

    public Frame() {
        clear();
    }

    public Coordinate header;
    // Presence bits for the optional scalar fields.
    private int bits;

    public Attribute attribute;
    private boolean flag;

    @Override
    protected int b() {
        int size = super.b();
        if (header != null) { size += b_2.n(1, header); }
        if (attribute != null) { size += b_2.n(2, attribute); }
        // flag is field 4 (tag 32 when read) and is written only when its bit is set, so
        // setFlag(false) still emits it.
        if ((bits & 0x00000001) != 0) { size += b_2.b(4, flag); }
        return size;
    }

    @Override
    public void j(b_2 output) throws b_2.a_2 {
        if (header != null) { output.R(1, header); }
        if (attribute != null) { output.R(2, attribute); }
        if ((bits & 0x00000001) != 0) { output.F(4, flag); }
        super.j(output);
    }

    public Frame clear() {
        bits = 0;
        header = null;
        attribute = null;
        flag = false;
        a = -1;
        return this;
    }

    @Override
    public Frame e(a_2 input) {
        while (true) {
            final int tag = input.v();
            if (tag == 0) {
                break;
            }
            switch (tag) {
                case 10: {
                    // Repeated field-1 and field-2 entries merge into the existing Coordinate and
                    // Attribute instead of replacing them.
                    if (header == null) { header = new Coordinate(); }
                    input.n(header);
                    break;
                }
                case 18: {
                    if (attribute == null) { attribute = new Attribute(); }
                    input.n(attribute);
                    break;
                }
                case 32: {
                    flag = input.h();
                    bits |= 0x00000001;
                    break;
                }
                default: {
                    // Returning here ends parsing with only the fields read before this tag.
                    if (!g_2.e(input, tag)) {
                        return this;
                    }
                }
            }
        }
        return this;
    }

    public Frame setFlag(final boolean value) {
        flag = value;
        bits |= 0x00000001;
        return this;
    }
}
