package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.c_2;
import i6.e_2;
import i6.g_2;

/**
 * kind is field 1 (tag 8) and data is field 2 (tag 18 = 2 << 3 | 2), and each has its own presence
 * bit.
 */
public final class Chunk extends e_2 {
    private int kind;
    private byte[] data;

    public Chunk() {
        clear();
    }

    public Chunk clear() {
        presence = 0;
        this.kind = 0;
        this.data = g_2.h;
        a = -1;
        return this;
    }

    public byte[] getData() {
        return this.data;
    }
    public int getKind() {
        return this.kind;
    }

    @Override
    public Chunk e(a_2 in) {
        int field;

        while ((field = in.v()) != 0) {
            switch (field) {
                case 8:
                    // Enum field.
                    field = in.l();
                    // Only 0..3 are accepted; other values leave kind and presence bit 1
                    // unchanged.
                    switch (field) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            this.kind = field;
                            this.presence |= 1;
                            break;

                        default:
                            // Unknown enum value.
                            break;
                    }
                    break;

                case 18:
                    // Bytes field.
                    this.data = in.i();
                    // Bit 2 is set whatever the length, so a zero-length data field that was read
                    // in is written back out.
                    this.presence |= 2;
                    break;

                default:
                    if (!g_2.e(in, field)) {
                        return this;
                    }
                    break;
            }
        }
        return this;
    }

    @Override
    protected int b() {
        int len;

        len = super.b();
        if ((this.presence & 1) != 0)
            len += b_2.j(1, this.kind);

        if ((this.presence & 2) != 0)
            len += b_2.d(2, this.data);

        return len;
    }

    @Override
    public void j(b_2 out) throws b_2.a_2 {
        if ((this.presence & 1) != 0)
            out.N(1, this.kind);

        if ((this.presence & 2) != 0)
            out.H(2, this.data);

        super.j(out);
    }

    /**
     * Returns a shared, lazily created empty array.
     */
    public static Chunk[] emptyArray() {
        // The unlocked first check skips locking once the array exists, and volatile lets that
        // read see the assigned array. A zero-length array cannot be changed, so one instance
        // serves all callers.
        if (_emptyArray == null) {
            synchronized (c_2.c) {
                if (_emptyArray == null) {
                    _emptyArray = new Chunk[0];
                }
            }
        }
        return _emptyArray;
    }

    private int presence;
    private static volatile Chunk[] _emptyArray;

}
