package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.c_2;
import i6.e_2;
import i6.g_2;

/**
 * Timestamp is field 1 and is written only once bit 1 is set. Header, payload and entries are
 * written when they are non-null or non-empty.
 */
public final class Envelope3 extends e_2 {
    private long timestamp;
    public Interval header;
    public Batch3 payload;
    public Chunk[] entries;
    private int bits;

    public Envelope3() {
        clear();
    }

    @Override
    protected int b() {
        int size = super.b();
        if ((bits & 1) != 0) size += b_2.l(1, timestamp);
        if (header != null) size += b_2.n(2, header);
        if (payload != null) size += b_2.n(3, payload);
        if (entries != null && entries.length > 0) {
            for (int i = 0; i < entries.length; i++) {
                final Chunk element = entries[i];
                if (element != null) size += b_2.n(4, element);
            }
        }
        return size;
    }

    @Override
    public void j(final b_2 output) throws b_2.a_2 {
        if ((bits & 1) != 0) output.P(1, timestamp);
        if (header != null) output.R(2, header);
        if (payload != null) output.R(3, payload);
        if (entries != null && entries.length > 0) {
            for (int i = 0; i < entries.length; i++) {
                final Chunk element = entries[i];
                if (element != null) output.R(4, element);
            }
        }
        super.j(output);
    }

    public Envelope3 clear() { bits = 0; timestamp = 0L; header = null; payload = null; entries = Chunk.emptyArray(); a = -1; return this; }

    public long getTimestamp() { return timestamp; }

    @Override
    public Envelope3 e(final a_2 input) {
        while (true) {
        int tag = input.v();
        switch (tag) {
            case 0: return this;
            default: {
            if (!g_2.e(input, tag)) return this;
            break;
            }
            case 8: {
            timestamp = input.m();
            bits |= 1;
            break;
            }
            case 18: {
            // An existing header is reused, so a repeated field 2 reads into the same object
            // instead of replacing it.
            if (header == null) header = new Interval();
            input.n(header);
            break;
            }
            case 26: {
            if (payload == null) payload = new Batch3();
            input.n(payload);
            break;
            }
            case 34: {
            // Repeated field: grow the array and read the following elements with the same tag
            final int arrayLength = g_2.a(input, 34);
            // New chunks are appended after any already parsed, so earlier entries are kept.
            int i = entries == null ? 0 : entries.length;
            final Chunk[] newArray = new Chunk[i + arrayLength];
            if (i != 0) System.arraycopy(entries, 0, newArray, 0, i);
            for (; i < newArray.length - 1; i++) {
            newArray[i] = new Chunk();
            input.n(newArray[i]);
            input.v();
            }
            newArray[i] = new Chunk();
            input.n(newArray[i]);
            entries = newArray;
            break;
            }
        }
        }
    }

    /**
     * This zero-length array is shared. Volatile lets other threads see the assigned array once
     * the null check passes.
     */
    private static volatile Envelope3[] emptyCache;

    /**
     * Once created, the same instance is always returned. The second null check inside the lock
     * stops two threads from both creating it.
     */
    public static Envelope3[] emptyArray() {
        if (emptyCache == null) {
            synchronized (c_2.c) {
                if (emptyCache == null) emptyCache = new Envelope3[0];
            }
        }
        return emptyCache;
    }
}
