package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.c_2;
import i6.e_2;
import i6.g_2;

/**
 * Fields 1 to 8. id, kind, priority and flag are tracked by presentBits bits 0x1, 0x2, 0x4 and
 * 0x8. The four message fields are present when non-null.
 */
public final class Session5 extends e_2 {
    private static volatile Session5[] emptyCache;
    private int presentBits;
    private long id;
    private int kind;
    public Interval origin;
    public Interval target;
    public Batch3 startRange;
    public Batch3 endRange;
    private int priority;
    private int flag;

    public Session5() {
        clear();
    }

    /**
     * Shared zero-length array, created once. The volatile field and a second check inside the
     * lock keep concurrent callers to a single stored instance.
     */
    public static Session5[] emptyArray() {
        if (Session5.emptyCache == null) {
            synchronized (c_2.c) {
                if (Session5.emptyCache == null) {
                    Session5.emptyCache = new Session5[0];
                }
            }
        }
        return Session5.emptyCache;
    }

    @Override
    protected int b() {
        // Conditions must match j field by field, or the total and the written output disagree.
        int size = super.b();
        if ((presentBits & 0x1) != 0) {
            size += b_2.l(1, id);
        }
        if ((presentBits & 0x2) != 0) {
            size += b_2.j(2, kind);
        }
        if (origin != null) {
            size += b_2.n(3, origin);
        }
        if (target != null) {
            size += b_2.n(4, target);
        }
        if (startRange != null) {
            size += b_2.n(5, startRange);
        }
        if (endRange != null) {
            size += b_2.n(6, endRange);
        }
        if ((presentBits & 0x4) != 0) {
            size += b_2.j(7, priority);
        }
        if ((presentBits & 0x8) != 0) {
            size += b_2.j(8, flag);
        }
        return size;
    }

    @Override
    public void j(final b_2 output) throws b_2.a_2 {
        if ((presentBits & 0x1) != 0) {
            output.P(1, id);
        }
        if ((presentBits & 0x2) != 0) {
            output.N(2, kind);
        }
        if (origin != null) {
            output.R(3, origin);
        }
        if (target != null) {
            output.R(4, target);
        }
        if (startRange != null) {
            output.R(5, startRange);
        }
        if (endRange != null) {
            output.R(6, endRange);
        }
        if ((presentBits & 0x4) != 0) {
            output.N(7, priority);
        }
        if ((presentBits & 0x8) != 0) {
            output.N(8, flag);
        }
        super.j(output);
    }

    /**
     * Every field is reset, including the four nested references, so a cleared instance writes
     * none of its own fields.
     */
    public Session5 clear() {
        presentBits = 0;
        id = 0L;
        kind = 0;
        origin = null;
        target = null;
        startRange = null;
        endRange = null;
        priority = 0;
        flag = 0;
        a = -1;
        return this;
    }

    public long getId() {
        return id;
    }

    public int getKind() {
        return kind;
    }

    public int getPriority() {
        return priority;
    }

    @Override
    public Session5 e(final a_2 input) {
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
                case 8: {
                    // Tag 8 is field 1 with wire type 0, and id is kept as a long.
                    id = input.m();
                    presentBits |= 0x1;
                    break;
                }
                case 16: {
                    // kind accepts only 0 to 2. Anything else is dropped and leaves kind and bit
                    // 0x2 unchanged.
                    final int value = input.l();
                    if ((value < 0) || (value > 2)) {
                        break;
                    }
                    kind = value;
                    presentBits |= 0x2;
                    break;
                }
                case 26: {
                    // Nested fields 3 to 6 (tags 26, 34, 42, 50) reuse an existing object, so
                    // repeated entries are read into the same instance.
                    if (origin == null) {
                        origin = new Interval();
                    }
                    input.n(origin);
                    break;
                }
                case 34: {
                    if (target == null) {
                        target = new Interval();
                    }
                    input.n(target);
                    break;
                }
                case 42: {
                    if (startRange == null) {
                        startRange = new Batch3();
                    }
                    input.n(startRange);
                    break;
                }
                case 50: {
                    if (endRange == null) {
                        endRange = new Batch3();
                    }
                    input.n(endRange);
                    break;
                }
                case 56: {
                    // priority is not range-checked, unlike kind and flag, so any int is kept.
                    priority = input.l();
                    presentBits |= 0x4;
                    break;
                }
                case 64: {
                    // flag accepts only 0 or 1. Other values leave flag and bit 0x8 untouched.
                    final int value = input.l();
                    if ((value < 0) || (value > 1)) {
                        break;
                    }
                    flag = value;
                    presentBits |= 0x8;
                    break;
                }
            }
        }
    }
}
