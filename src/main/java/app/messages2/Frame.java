package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.e_2;
import i6.g_2;

/**
 * Holds one message field, header (field 1, tag 10 = 1 << 3 | 2), which is written only while
 * non-null.
 */
public final class Frame extends e_2 {
    public Label header;

    public Frame() {
        clear();
    }

    public Frame clear() {
        this.header = null;
        a = -1;
        return this;
    }

    public static Frame parseFrom(byte[] data) {
        return e_2.f(new Frame(), data);
    }

    @Override
    public Frame e(a_2 in) {
        int field;

        while ((field = in.v()) != 0) {
            switch (field) {
                case 10:
                    // Message field.
                    if (this.header == null)
                        this.header = new Label();

                    // header is created only when null, so a repeated tag 10 passes the same
                    // object again.
                    in.n(this.header);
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
        if (this.header != null)
            len += b_2.n(1, this.header);

        return len;
    }

    @Override
    public void j(b_2 out) throws b_2.a_2 {
        if (this.header != null)
            out.R(1, this.header);

        super.j(out);
    }

}
