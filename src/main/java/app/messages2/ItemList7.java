package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.e_2;
import i6.g_2;

/**
 * Repeated EventStamp entries under field 1. Null slots in items are skipped on output.
 */
public final class ItemList7 extends e_2 {
    public EventStamp[] items;

    public ItemList7() {
        clear();
    }

    public static ItemList7 parseFrom(final byte[] data) {
        return f(new ItemList7(), data);
    }

    @Override
    protected int b() {
        int size = super.b();
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; ++i) {
                final EventStamp value = items[i];
                if (value != null) {
                    size += b_2.n(1, value);
                }
            }
        }
        return size;
    }

    @Override
    public void j(final b_2 output) throws b_2.a_2 {
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; ++i) {
                final EventStamp value = items[i];
                if (value != null) {
                    output.R(1, value);
                }
            }
        }
        super.j(output);
    }

    public ItemList7 clear() {
        // Starts from EventStamp.emptyArray() rather than null. b and j still guard against a null
        // assigned from outside.
        items = EventStamp.emptyArray();
        a = -1;
        return this;
    }

    @Override
    public ItemList7 e(final a_2 input) {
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
                    // number of consecutive entries with this tag
                    final int repeatSize = g_2.a(input, 10);
                    // New entries are appended after any already held. For example, 2 held plus a
                    // run of 3 gives an array of 5.
                    final int fieldSize = (items == null) ? 0 : items.length;
                    final EventStamp[] array = new EventStamp[fieldSize + repeatSize];
                    if (fieldSize != 0) {
                        System.arraycopy(items, 0, array, 0, fieldSize);
                    }
                    int i = fieldSize;
                    while (i < array.length - 1) {
                        array[i] = new EventStamp();
                        input.n(array[i]);
                        input.v();
                        ++i;
                    }
                    // The last entry is read outside the loop without the extra input.v() call, so
                    // the outer loop's own input.v() handles whatever follows the run.
                    array[i] = new EventStamp();
                    input.n(array[i]);
                    items = array;
                    break;
                }
            }
        }
    }
}
