package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.e_2;
import i6.g_2;

/**
 * Holds one message field, payload (field 1, tag 10 = 1 << 3 | 2), which is written only while
 * non-null.
 */
public final class Reply extends e_2 {
    public Payload payload;

    public Reply() {
        clear();
    }

    public Reply clear() {
        this.payload = null;
        a = -1;
        return this;
    }

    @Override
    public Reply e(a_2 in) {
        int field;

        while ((field = in.v()) != 0) {
            switch (field) {
                case 10:
                    // Message field.
                    if (this.payload == null)
                        this.payload = new Payload();

                    // payload is created only when null, so a repeated tag 10 passes the same
                    // object again.
                    in.n(this.payload);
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
        if (this.payload != null)
            len += b_2.n(1, this.payload);

        return len;
    }

    @Override
    public void j(b_2 out) throws b_2.a_2 {
        if (this.payload != null)
            out.R(1, this.payload);

        super.j(out);
    }

}
