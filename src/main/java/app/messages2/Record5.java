package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.c_2;
import i6.e_2;
import i6.g_2;

/**
 * Four optional fields: label (1), timestamp (2), note (3) and active (4). Each is present only
 * when its presentBits bit is set.
 */
public final class Record5 extends e_2 {
    private static volatile Record5[] emptyCache;
    private int presentBits;
    private String label;
    private long timestamp;
    private String note;
    private boolean active;

    public Record5() {
        clear();
    }

    /**
     * Creates one shared zero-length array on first use. The volatile field plus a second null
     * check under the lock ensure only one array is ever stored.
     */
    public static Record5[] emptyArray() {
        if (Record5.emptyCache == null) {
            synchronized (c_2.c) {
                if (Record5.emptyCache == null) {
                    Record5.emptyCache = new Record5[0];
                }
            }
        }
        return Record5.emptyCache;
    }

    @Override
    protected int b() {
        // Same bit tests as j, so the total matches what j writes.
        int size = super.b();
        if ((presentBits & 0x1) != 0) {
            size += b_2.r(1, label);
        }
        if ((presentBits & 0x2) != 0) {
            size += b_2.l(2, timestamp);
        }
        if ((presentBits & 0x4) != 0) {
            size += b_2.r(3, note);
        }
        if ((presentBits & 0x8) != 0) {
            size += b_2.b(4, active);
        }
        return size;
    }

    @Override
    public void j(final b_2 output) throws b_2.a_2 {
        if ((presentBits & 0x1) != 0) {
            output.b0(1, label);
        }
        if ((presentBits & 0x2) != 0) {
            output.P(2, timestamp);
        }
        if ((presentBits & 0x4) != 0) {
            output.b0(3, note);
        }
        if ((presentBits & 0x8) != 0) {
            output.F(4, active);
        }
        super.j(output);
    }

    public Record5 clear() {
        presentBits = 0;
        // Strings reset to "" rather than null, so the getters return non-null values after clear.
        label = "";
        timestamp = 0L;
        note = "";
        active = false;
        a = -1;
        return this;
    }

    public String getNote() {
        return note;
    }

    public boolean isActive() {
        return active;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public Record5 e(final a_2 input) {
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
                // Tags 10 and 26 are length-delimited fields 1 and 3. Tags 16 and 32 are
                // wire-type-0 fields 2 and 4.
                case 10: {
                    label = input.u();
                    presentBits |= 0x1;
                    break;
                }
                case 16: {
                    timestamp = input.m();
                    presentBits |= 0x2;
                    break;
                }
                case 26: {
                    note = input.u();
                    presentBits |= 0x4;
                    break;
                }
                case 32: {
                    active = input.h();
                    presentBits |= 0x8;
                    break;
                }
            }
        }
    }
}
