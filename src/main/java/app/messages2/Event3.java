package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.e_2;
import i6.g_2;

/**
 * payload is field 1 (tag 10) and is tracked by nullness. timestamp (field 2, tag 16 = 2 << 3 | 0)
 * and label (field 3, tag 26) use presence bits 1 and 2.
 */
public final class Event3 extends e_2 {
    public Payload payload;
    private long timestamp;
    private String label;

    public Event3() {
        clear();
    }

    public Event3 clear() {
        presence = 0;
        this.payload = null;
        this.timestamp = 0L;
        this.label = "";
        a = -1;
        return this;
    }

    public Event3 setTimestamp(long timestamp) {
        // Setting marks the field present, so even a timestamp of 0 is then written.
        this.timestamp = timestamp;
        presence |= 0x01;
        return this;
    }

    public Event3 setLabel(String label) {
        // Null is rejected before the presence bit is set, so this setter never marks a null label
        // as present.
        if (label == null)
            throw new NullPointerException();

        this.label = label;
        presence |= 0x02;
        return this;
    }

    @Override
    public Event3 e(a_2 in) {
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

                case 16:
                    // Primitive field.
                    this.timestamp = in.m();
                    this.presence |= 1;
                    break;

                case 26:
                    // Primitive field.
                    this.label = in.u();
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
        if (this.payload != null)
            len += b_2.n(1, this.payload);

        if ((this.presence & 1) != 0)
            len += b_2.l(2, this.timestamp);

        if ((this.presence & 2) != 0)
            len += b_2.r(3, this.label);

        return len;
    }

    @Override
    public void j(b_2 out) throws b_2.a_2 {
        if (this.payload != null)
            out.R(1, this.payload);

        if ((this.presence & 1) != 0)
            out.P(2, this.timestamp);

        if ((this.presence & 2) != 0)
            out.b0(3, this.label);

        super.j(out);
    }

    private int presence;
}
