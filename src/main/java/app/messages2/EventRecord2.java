package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.e_2;
import i6.g_2;

/**
 * header and body have no presence bit; non-null means present, and clear() nulls them. bits holds
 * 0x1 enabled, 0x2 timestamp, 0x4 name and 0x8 level.
 */
public final class EventRecord2 extends e_2 {

    public EventRecord2() {
        clear();
    }

    private int bits;
    private boolean enabled;
    private long timestamp;
    public Bundle2 header;
    private String name;
    public Operation body;
    private int level;

    public EventRecord2 clear() {
        this.bits = 0;
        this.enabled = false;
        this.timestamp = 0L;
        this.header = null;
        this.name = "";
        this.body = null;
        this.level = 0;
        this.a = -1;
        return this;
    }

    @Override
    public void j(b_2 output) throws b_2.a_2 {
        if ((this.bits & 0x00000001) != 0) {
            output.F(1, this.enabled);
        }
        if ((this.bits & 0x00000002) != 0) {
            output.P(2, this.timestamp);
        }
        // Fields are written in number order 1 to 6, with the nested messages interleaved by their
        // field numbers.
        if (this.header != null) {
            output.R(3, this.header);
        }
        if ((this.bits & 0x00000004) != 0) {
            output.b0(4, this.name);
        }
        if (this.body != null) {
            output.R(5, this.body);
        }
        if ((this.bits & 0x00000008) != 0) {
            output.N(6, this.level);
        }
        super.j(output);
    }

    @Override
    protected int b() {
        int size = super.b();
        if ((this.bits & 0x00000001) != 0) {
            size += b_2.b(1, this.enabled);
        }
        if ((this.bits & 0x00000002) != 0) {
            size += b_2.l(2, this.timestamp);
        }
        if (this.header != null) {
            size += b_2.n(3, this.header);
        }
        if ((this.bits & 0x00000004) != 0) {
            size += b_2.r(4, this.name);
        }
        if (this.body != null) {
            size += b_2.n(5, this.body);
        }
        if ((this.bits & 0x00000008) != 0) {
            size += b_2.j(6, this.level);
        }
        return size;
    }

    @Override
    public EventRecord2 e(a_2 input) {
        while (true) {
            final int tag = input.v();
            switch (tag) {
                case 0: {
                    return this;
                }
                case 8: {
                    this.enabled = input.h();
                    this.bits |= 0x00000001;
                    continue;
                }
                case 16: {
                    this.timestamp = input.m();
                    this.bits |= 0x00000002;
                    continue;
                }
                case 26: {
                    // The header is created on the first tag 26 and reused on later ones. A second
                    // occurrence is therefore passed to input.n with the existing header, not a
                    // fresh object.
                    if (this.header == null) {
                        this.header = new Bundle2();
                    }
                    input.n(this.header);
                    continue;
                }
                case 34: {
                    this.name = input.u();
                    this.bits |= 0x00000004;
                    continue;
                }
                case 42: {
                    if (this.body == null) {
                        this.body = new Operation();
                    }
                    input.n(this.body);
                    continue;
                }
                case 48: {
                    // Only 0 through 4 are stored. Every branch ends in continue, so other values
                    // leave level and bit 0x8 unchanged.
                    final int val = input.l();
                    switch (val) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4: {
                            this.level = val;
                            this.bits |= 0x00000008;
                            continue;
                        }
                        default: {
                            continue;
                        }
                    }
                }
                default: {
                    if (!g_2.e(input, tag)) {
                        return this;
                    }
                    continue;
                }
            }
        }
    }

    public int getLevel() {
        return this.level;
    }

    public String getName() {
        return this.name;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public static EventRecord2 parseFrom(byte[] data) {
        return e_2.f(new EventRecord2(), data);
    }
}
