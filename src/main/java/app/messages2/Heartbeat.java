package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.e_2;
import i6.g_2;

/**
 * payload is field 1 (tag 10) and is tracked by nullness. timestamp is field 2 (tag 16 = 2 << 3 |
 * 0) and uses presence bit 1.
 */
public final class Heartbeat extends e_2 {
    public Payload payload;
    private long timestamp;

    public Heartbeat() {
        clear();
    }

    public Heartbeat clear() {
        presence = 0;
        this.payload = null;
        this.timestamp = 0L;
        a = -1;
        return this;
    }

    public Heartbeat setTimestamp(long timestamp) {
        // Setting marks timestamp present, so setTimestamp(0) still causes it to be written.
        this.timestamp = timestamp;
        presence |= 0x01;
        return this;
    }

    @Override
    public Heartbeat e(a_2 in) {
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

        return len;
    }

    @Override
    public void j(b_2 out) throws b_2.a_2 {
        // Fields are written in field-number order and under the same conditions that b() counts.
        if (this.payload != null)
            out.R(1, this.payload);

        if ((this.presence & 1) != 0)
            out.P(2, this.timestamp);

        super.j(out);
    }

    private int presence;
}
