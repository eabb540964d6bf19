package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.e_2;
import i6.g_2;

/**
 * Optional header (field 1, present when non-null) and timestamp (field 2, present when bit 0x1 is
 * set).
 */
public final class TimedEvent2 extends e_2 {
    private int presentBits;
    public Payload header;
    private long timestamp;

    public TimedEvent2() {
        clear();
    }

    @Override
    protected int b() {
        int size = super.b();
        if (header != null) {
            size += b_2.n(1, header);
        }
        if ((presentBits & 0x1) != 0) {
            size += b_2.l(2, timestamp);
        }
        return size;
    }

    @Override
    public void j(final b_2 output) throws b_2.a_2 {
        if (header != null) {
            output.R(1, header);
        }
        if ((presentBits & 0x1) != 0) {
            output.P(2, timestamp);
        }
        super.j(output);
    }

    public TimedEvent2 clear() {
        presentBits = 0;
        header = null;
        timestamp = 0L;
        a = -1;
        return this;
    }

    @Override
    public TimedEvent2 e(final a_2 input) {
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
                case 16: {
                    // Tag 16 is field 2 with wire type 0.
                    timestamp = input.m();
                    presentBits |= 0x1;
                    break;
                }
            }
        }
    }

    /**
     * Sets bit 0x1 even for 0, so a zero timestamp is still written.
     */
    public TimedEvent2 setTimestamp(final long value) {
        timestamp = value;
        presentBits |= 0x1;
        return this;
    }
}
