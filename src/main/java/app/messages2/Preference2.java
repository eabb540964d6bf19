package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.e_2;
import i6.g_2;

/**
 * mode is field 1 (tag 8) and options is field 2 (tag 18). options is tracked by nullness, not by
 * a presence bit.
 */
public final class Preference2 extends e_2 {
    private int mode;
    public Record5 options;

    public Preference2() {
        clear();
    }

    public Preference2 clear() {
        presence = 0;
        this.mode = 0;
        this.options = null;
        a = -1;
        return this;
    }

    public static Preference2 parseFrom(byte[] data) {
        return e_2.f(new Preference2(), data);
    }

    public int getMode() {
        return this.mode;
    }

    @Override
    public Preference2 e(a_2 in) {
        int field;

        while ((field = in.v()) != 0) {
            switch (field) {
                case 8:
                    // Enum field.
                    field = in.l();
                    // Only 0..4 are accepted; any other value leaves mode and its presence bit as
                    // they were.
                    switch (field) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            this.mode = field;
                            this.presence |= 1;
                            break;

                        default:
                            // Unknown enum value.
                            break;
                    }
                    break;

                case 18:
                    // Message field.
                    if (this.options == null)
                        this.options = new Record5();

                    // options is created only when null, so a repeated tag 18 passes the same
                    // object again.
                    in.n(this.options);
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
            len += b_2.j(1, this.mode);

        if (this.options != null)
            len += b_2.n(2, this.options);

        return len;
    }

    @Override
    public void j(b_2 out) throws b_2.a_2 {
        if ((this.presence & 1) != 0)
            out.N(1, this.mode);

        // options is written whenever it is non-null, including when it was assigned directly
        // rather than parsed.
        if (this.options != null)
            out.R(2, this.options);

        super.j(out);
    }

    private int presence;
}
