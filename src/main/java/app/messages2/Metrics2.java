package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.e_2;
import i6.g_2;

/**
 * Thirteen singular fields numbered 1..13, where field n uses presence bit 1 << (n-1), e.g. notes
 * is field 13 with bit 0x1000. There are no setters, so fields become present only by parsing.
 */
public final class Metrics2 extends e_2 {
    private String name;
    private float latitude;
    private float longitude;
    private long timestamp;
    private int count;
    private int size;
    private String host;
    private String region;
    private String zone;
    private String version;
    private String agent;
    private String device;
    private String notes;

    public Metrics2() {
        clear();
    }

    public Metrics2 clear() {
        presence = 0;
        this.name = "";
        this.latitude = 0f;
        this.longitude = 0f;
        this.timestamp = 0L;
        this.count = 0;
        this.size = 0;
        this.host = "";
        this.region = "";
        this.zone = "";
        this.version = "";
        this.agent = "";
        this.device = "";
        this.notes = "";
        a = -1;
        return this;
    }

    @Override
    public Metrics2 e(a_2 in) {
        int field;

        while ((field = in.v()) != 0) {
            switch (field) {
                case 10:
                    // Primitive field.
                    this.name = in.u();
                    this.presence |= 1;
                    break;

                // Tag 21 is field 2 with wire type 5 (2 << 3 | 5), a 32-bit fixed value; longitude
                // uses 29 (3 << 3 | 5).
                case 21:
                    // Primitive field.
                    this.latitude = in.k();
                    this.presence |= 2;
                    break;

                case 29:
                    // Primitive field.
                    this.longitude = in.k();
                    this.presence |= 4;
                    break;

                // Tags 32, 40 and 48 are fields 4, 5 and 6 as varints (n << 3 | 0).
                case 32:
                    // Primitive field.
                    this.timestamp = in.m();
                    this.presence |= 8;
                    break;

                case 40:
                    // Primitive field.
                    this.count = in.l();
                    this.presence |= 16;
                    break;

                case 48:
                    // Primitive field.
                    this.size = in.l();
                    this.presence |= 32;
                    break;

                case 58:
                    // Primitive field.
                    this.host = in.u();
                    this.presence |= 64;
                    break;

                case 66:
                    // Primitive field.
                    this.region = in.u();
                    this.presence |= 128;
                    break;

                case 74:
                    // Primitive field.
                    this.zone = in.u();
                    this.presence |= 256;
                    break;

                case 82:
                    // Primitive field.
                    this.version = in.u();
                    this.presence |= 512;
                    break;

                case 90:
                    // Primitive field.
                    this.agent = in.u();
                    this.presence |= 1024;
                    break;

                case 98:
                    // Primitive field.
                    this.device = in.u();
                    this.presence |= 2048;
                    break;

                // Tag 106 is field 13, length-delimited (13 << 3 | 2).
                case 106:
                    // Primitive field.
                    this.notes = in.u();
                    this.presence |= 4096;
                    break;

                default:
                    // Unmatched tags go to g_2.e, and a false result stops parsing and returns
                    // what was read so far.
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
        // These checks use the same bits as j(), so the fields counted here are exactly the ones
        // j() writes.
        if ((presence & 0x01) != 0)
            len += b_2.r(1, name);

        if ((presence & 0x02) != 0)
            len += b_2.h(2, latitude);

        if ((presence & 0x04) != 0)
            len += b_2.h(3, longitude);

        if ((presence & 0x08) != 0)
            len += b_2.l(4, timestamp);

        if ((presence & 0x10) != 0)
            len += b_2.j(5, count);

        if ((presence & 0x20) != 0)
            len += b_2.j(6, size);

        if ((presence & 0x40) != 0)
            len += b_2.r(7, host);

        if ((presence & 0x80) != 0)
            len += b_2.r(8, region);

        if ((presence & 0x100) != 0)
            len += b_2.r(9, zone);

        if ((presence & 0x200) != 0)
            len += b_2.r(10, version);

        if ((presence & 0x400) != 0)
            len += b_2.r(11, agent);

        if ((presence & 0x800) != 0)
            len += b_2.r(12, device);

        if ((presence & 0x1000) != 0)
            len += b_2.r(13, notes);

        return len;
    }

    @Override
    public void j(b_2 out) throws b_2.a_2 {
        // A field marked present is written even at its default, e.g. a parsed count of 0 sets bit
        // 0x10 and is written back.
        if ((presence & 0x01) != 0)
            out.b0(1, name);

        if ((presence & 0x02) != 0)
            out.L(2, latitude);

        if ((presence & 0x04) != 0)
            out.L(3, longitude);

        if ((presence & 0x08) != 0)
            out.P(4, timestamp);

        if ((presence & 0x10) != 0)
            out.N(5, count);

        if ((presence & 0x20) != 0)
            out.N(6, size);

        if ((presence & 0x40) != 0)
            out.b0(7, host);

        if ((presence & 0x80) != 0)
            out.b0(8, region);

        if ((presence & 0x100) != 0)
            out.b0(9, zone);

        if ((presence & 0x200) != 0)
            out.b0(10, version);

        if ((presence & 0x400) != 0)
            out.b0(11, agent);

        if ((presence & 0x800) != 0)
            out.b0(12, device);

        if ((presence & 0x1000) != 0)
            out.b0(13, notes);

        super.j(out);
    }

    private int presence;
}
