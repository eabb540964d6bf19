package app.proto;

import i6.a_2;
import i6.b_2;
import i6.c_2;
import i6.e_2;
import i6.g_2;

public final class Group extends e_2 {

    /**
     * One zero-length array shared by every caller; volatile plus the second null check under the
     * lock make the array written inside the lock visible to threads that read it without locking.
     */
    private static volatile Group[] emptyCache;

    /**
     * Sharing works because a zero-length array has no slots to change; parsing assigns a new
     * array to options instead of writing into it.
     */
    public static Group[] emptyArray() {
        if (emptyCache == null) {
            synchronized (c_2.c) {
                if (emptyCache == null) {
                    emptyCache = new Group[0];
                }
            }
        }
        return emptyCache;
    }

    public Group() {
        clear();
    }

    public Sample origin;
    public Option[] options;

    @Override
    protected int b() {
        int size = super.b();
        if (origin != null) { size += b_2.n(1, origin); }
        if (options != null && options.length > 0) {
            for (int i = 0; i < options.length; i++) {
                final Option element = options[i];
                if (element != null) {
                    size += b_2.n(2, element);
                }
            }
        }
        return size;
    }

    @Override
    public void j(b_2 output) throws b_2.a_2 {
        if (origin != null) { output.R(1, origin); }
        if (options != null && options.length > 0) {
            for (int i = 0; i < options.length; i++) {
                final Option element = options[i];
                if (element != null) {
                    output.R(2, element);
                }
            }
        }
        super.j(output);
    }

    public Group clear() {
        origin = null;
        options = Option.emptyArray();
        a = -1;
        return this;
    }

    @Override
    public Group e(a_2 input) {
        while (true) {
            final int tag = input.v();
            if (tag == 0) {
                break;
            }
            switch (tag) {
                case 10: {
                    if (origin == null) { origin = new Sample(); }
                    input.n(origin);
                    break;
                }
                case 18: {
                    final int repeated = g_2.a(input, 18);
                    final int length = options == null ? 0 : options.length;
                    final Option[] array = new Option[length + repeated];
                    if (length != 0) {
                        System.arraycopy(options, 0, array, 0, length);
                    }
                    for (int i = length; i < array.length - 1; ++i) {
                        array[i] = new Option();
                        input.n(array[i]);
                        input.v();
                    }
                    array[array.length - 1] = new Option();
                    input.n(array[array.length - 1]);
                    options = array;
                    break;
                }
                default: {
                    // If g_2.e returns false, parsing stops and returns the message with whatever
                    // fields were already read.
                    if (!g_2.e(input, tag)) {
                        return this;
                    }
                }
            }
        }
        return this;
    }
}
