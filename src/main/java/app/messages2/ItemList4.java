package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.c_2;
import i6.e_2;
import i6.g_2;

/**
 * Repeated nested Interval field 1. Tag 10 = (1 << 3) | 2.
 */
public final class ItemList4 extends e_2 {

    private static volatile ItemList4[] emptyCache;

    public ItemList4() {
        clear();
    }

    /**
     * Same shared empty-array pattern as Interval.emptyArray().
     */
    public static ItemList4[] emptyArray() {
        if (ItemList4.emptyCache == null) {
            synchronized (c_2.c) {
                if (ItemList4.emptyCache == null) {
                    ItemList4.emptyCache = new ItemList4[0];
                }
            }
        }
        return ItemList4.emptyCache;
    }

    public Interval[] items;

    public ItemList4 clear() {
        // clear() reuses the shared empty Interval array, so clearing allocates nothing.
        this.items = Interval.emptyArray();
        this.a = -1;
        return this;
    }

    @Override
    public void j(b_2 output) throws b_2.a_2 {
        if (this.items != null && this.items.length > 0) {
            for (int i = 0; i < this.items.length; ++i) {
                final Interval element = this.items[i];
                // null entries are skipped both here and in b, so the summed size matches what is
                // written.
                if (element != null) {
                    output.R(1, element);
                }
            }
        }
        super.j(output);
    }

    @Override
    protected int b() {
        int size = super.b();
        if (this.items != null && this.items.length > 0) {
            for (int i = 0; i < this.items.length; ++i) {
                final Interval element = this.items[i];
                if (element != null) {
                    size += b_2.n(1, element);
                }
            }
        }
        return size;
    }

    @Override
    public ItemList4 e(a_2 input) {
        while (true) {
            final int tag = input.v();
            switch (tag) {
                case 0: {
                    return this;
                }
                case 10: {
                    final int arrayLength = g_2.a(input, 10);
                    int i = (this.items == null) ? 0 : this.items.length;
                    final Interval[] newArray = new Interval[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.items, 0, newArray, 0, i);
                    }
                    Interval element;
                    // Each element gets a new Interval, appended after the existing items. v()
                    // runs between consecutive elements, and the last one is handled after the
                    // loop.
                    while (i < newArray.length - 1) {
                        element = (newArray[i] = new Interval());
                        input.n(element);
                        input.v();
                        ++i;
                    }
                    element = (newArray[i] = new Interval());
                    input.n(element);
                    this.items = newArray;
                    continue;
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
}
