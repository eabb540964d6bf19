package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.e_2;
import i6.g_2;

/**
 * Bits map 1 to createdAt (field 2), 2 to state (3), 4 to updatedAt (5), 8 to version (6) and 16
 * to priority (7). Owner and detail are written when non-null.
 */
public final class Snapshot extends e_2 {
    private long updatedAt;
    private int version;
    private int priority;
    public Interval detail;
    private long createdAt;
    private int state;
    private int bits;
    public Payload owner;

    public Snapshot() {
        clear();
    }

    @Override
    protected int b() {
        int size = super.b();
        if (owner != null) size += b_2.n(1, owner);
        // createdAt and updatedAt use l() and P(), read back by m(), while the int fields use j(),
        // N() and l(). Changing a field's type means updating size, write and parse together.
        if ((bits & 1) != 0) size += b_2.l(2, createdAt);
        if ((bits & 2) != 0) size += b_2.j(3, state);
        if (detail != null) size += b_2.n(4, detail);
        if ((bits & 4) != 0) size += b_2.l(5, updatedAt);
        if ((bits & 8) != 0) size += b_2.j(6, version);
        if ((bits & 16) != 0) size += b_2.j(7, priority);
        return size;
    }

    @Override
    public void j(final b_2 output) throws b_2.a_2 {
        if (owner != null) output.R(1, owner);
        if ((bits & 1) != 0) output.P(2, createdAt);
        if ((bits & 2) != 0) output.N(3, state);
        if (detail != null) output.R(4, detail);
        if ((bits & 4) != 0) output.P(5, updatedAt);
        if ((bits & 8) != 0) output.N(6, version);
        if ((bits & 16) != 0) output.N(7, priority);
        super.j(output);
    }

    public Snapshot clear() {
        bits = 0;
        owner = null;
        createdAt = 0L;
        state = 0;
        detail = null;
        updatedAt = 0L;
        version = 0;
        priority = 0;
        a = -1;
        return this;
    }

    @Override
    public Snapshot e(final a_2 input) {
        while (true) {
        int tag = input.v();
        switch (tag) {
            case 0: return this;
            default: {
            if (!g_2.e(input, tag)) return this;
            break;
            }
            case 10: {
            if (owner == null) owner = new Payload();
            input.n(owner);
            break;
            }
            case 16: {
            createdAt = input.m();
            bits |= 1;
            break;
            }
            case 24: {
            int next = input.l();
            // Only known enum values are accepted
            switch (next) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    state = next;
                    bits |= 2;
            }
            break;
            }
            case 34: {
            if (detail == null) detail = new Interval();
            input.n(detail);
            break;
            }
            // Tag 40 is field 5 as a varint: (5 << 3) | 0.
            case 40: {
            updatedAt = input.m();
            bits |= 4;
            break;
            }
            case 48: {
            version = input.l();
            bits |= 8;
            break;
            }
            case 56: {
            priority = input.l();
            bits |= 16;
            break;
            }
        }
        }
    }

    /**
     * Each setter marks its field present, so a value of 0 is still written.
     */
    public Snapshot setVersion(final int value) {
        version = (int)value;
        bits |= 8;
        return this;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public Snapshot setCreatedAt(final long value) {
        createdAt = (long)value;
        bits |= 1;
        return this;
    }

    /**
     * Accepts any int and marks it present; the 0 to 7 limit applies only when parsing.
     */
    public Snapshot setState(final int value) {
        state = (int)value;
        bits |= 2;
        return this;
    }

    public Snapshot setPriority(final int value) {
        priority = (int)value;
        bits |= 16;
        return this;
    }

    public Snapshot setUpdatedAt(final long value) {
        updatedAt = (long)value;
        bits |= 4;
        return this;
    }
}
