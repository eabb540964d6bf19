package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.e_2;
import i6.g_2;

/**
 * Holds one repeated message field, entries, under field 1. Null elements in the array are skipped
 * by both size and write.
 */
public final class Catalog extends e_2 {
    public Body2[] entries;

    public Catalog() {
        clear();
    }

    public static Catalog parseFrom(final byte[] input) {
        return f(new Catalog(), input);
    }

    @Override
    protected int b() {
        int size = super.b();
        if (entries != null && entries.length > 0) {
            for (int i = 0; i < entries.length; i++) {
                final Body2 element = entries[i];
                if (element != null) size += b_2.n(1, element);
            }
        }
        return size;
    }

    @Override
    public void j(final b_2 output) throws b_2.a_2 {
        if (entries != null && entries.length > 0) {
            for (int i = 0; i < entries.length; i++) {
                final Body2 element = entries[i];
                if (element != null) output.R(1, element);
            }
        }
        super.j(output);
    }

    public Catalog clear() { entries = Body2.emptyArray(); a = -1; return this; }

    @Override
    public Catalog e(final a_2 input) {
        while (true) {
        int tag = input.v();
        switch (tag) {
            case 0: return this;
            default: {
            if (!g_2.e(input, tag)) return this;
            break;
            }
            case 10: {
            // Repeated field: grow the array and read the following elements with the same tag
            final int arrayLength = g_2.a(input, 10);
            // Parsed elements are appended, so a second run of field 1 after other fields extends
            // the array rather than replacing it.
            int i = entries == null ? 0 : entries.length;
            final Body2[] newArray = new Body2[i + arrayLength];
            if (i != 0) System.arraycopy(entries, 0, newArray, 0, i);
            // Reads arrayLength elements. v() between them consumes each repeated tag, and the tag
            // after the last element is left for the loop head.
            for (; i < newArray.length - 1; i++) {
            newArray[i] = new Body2();
            input.n(newArray[i]);
            input.v();
            }
            newArray[i] = new Body2();
            input.n(newArray[i]);
            entries = newArray;
            break;
            }
        }
        }
    }
}
