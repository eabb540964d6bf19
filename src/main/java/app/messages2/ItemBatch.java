package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.e_2;
import i6.g_2;

/**
 * Fields are 1 (items, repeated), 2 (count) and 3 (offset). Count and offset are written only when
 * their bit is set, so a 0 read from input still round-trips.
 */
public final class ItemBatch extends e_2 {
    public Item[] items;
    private int bits;
    private int count;
    private int offset;

    public ItemBatch() {
        clear();
    }

    public static ItemBatch parseFrom(final byte[] input) {
        return f(new ItemBatch(), input);
    }

    @Override
    protected int b() {
        int size = super.b();
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                final Item element = items[i];
                if (element != null) size += b_2.n(1, element);
            }
        }
        if ((bits & 1) != 0) size += b_2.j(2, count);
        if ((bits & 2) != 0) size += b_2.j(3, offset);
        return size;
    }

    @Override
    public void j(final b_2 output) throws b_2.a_2 {
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                final Item element = items[i];
                if (element != null) output.R(1, element);
            }
        }
        if ((bits & 1) != 0) output.N(2, count);
        if ((bits & 2) != 0) output.N(3, offset);
        super.j(output);
    }

    public ItemBatch clear() { bits = 0; items = Item.emptyArray(); count = 0; offset = 0; a = -1; return this; }

    public int getOffset() { return offset; }

    public int getCount() { return count; }

    @Override
    public ItemBatch e(final a_2 input) {
        while (true) {
        int tag = input.v();
        switch (tag) {
            case 0: return this;
            default: {
            if (!g_2.e(input, tag)) return this;
            break;
            }
            // Tag 10 is field 1, length-delimited: (1 << 3) | 2.
            case 10: {
            // Repeated field: grow the array and read the following elements with the same tag
            final int arrayLength = g_2.a(input, 10);
            // New elements are added after the items already held. With 2 existing and arrayLength
            // 3, the new array has 5 slots and reads fill slots 2 to 4.
            int i = items == null ? 0 : items.length;
            final Item[] newArray = new Item[i + arrayLength];
            if (i != 0) System.arraycopy(items, 0, newArray, 0, i);
            // input.v() runs only between elements, not after the last, so the tag after the run
            // is left for the loop head.
            for (; i < newArray.length - 1; i++) {
            newArray[i] = new Item();
            input.n(newArray[i]);
            input.v();
            }
            newArray[i] = new Item();
            input.n(newArray[i]);
            items = newArray;
            break;
            }
            case 16: {
            count = input.l();
            bits |= 1;
            break;
            }
            case 24: {
            offset = input.l();
            bits |= 2;
            break;
            }
        }
        }
    }
}
