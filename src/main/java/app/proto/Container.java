package app.proto;

import i6.a_2;
import i6.b_2;
import i6.e_2;
import i6.g_2;

public final class Container extends e_2 {

    public Container() {
        clear();
    }

    public Group[] groups;

    /**
     * Always parses into a fresh Container, so nothing is merged into an existing instance.
     */
    public static Container parseFrom(final byte[] bytes) {
        return e_2.f(new Container(), bytes);
    }

    @Override
    protected int b() {
        int size = super.b();
        if (groups != null && groups.length > 0) {
            for (int i = 0; i < groups.length; i++) {
                final Group element = groups[i];
                if (element != null) {
                    size += b_2.n(1, element);
                }
            }
        }
        return size;
    }

    @Override
    public void j(b_2 output) throws b_2.a_2 {
        if (groups != null && groups.length > 0) {
            for (int i = 0; i < groups.length; i++) {
                final Group element = groups[i];
                if (element != null) {
                    output.R(1, element);
                }
            }
        }
        super.j(output);
    }

    public Container clear() {
        // A new Container starts with zero groups, not null.
        groups = Group.emptyArray();
        a = -1;
        return this;
    }

    @Override
    public Container e(a_2 input) {
        while (true) {
            final int tag = input.v();
            if (tag == 0) {
                break;
            }
            switch (tag) {
                case 10: {
                    // Tag 10 starts a run of Groups counted by g_2.a; each run is appended to
                    // groups rather than replacing it.
                    final int repeated = g_2.a(input, 10);
                    final int length = groups == null ? 0 : groups.length;
                    final Group[] array = new Group[length + repeated];
                    if (length != 0) {
                        System.arraycopy(groups, 0, array, 0, length);
                    }
                    // For a run of n, the first n-1 Groups consume the following tag; the last
                    // leaves it for the outer loop.
                    for (int i = length; i < array.length - 1; ++i) {
                        array[i] = new Group();
                        input.n(array[i]);
                        input.v();
                    }
                    array[array.length - 1] = new Group();
                    input.n(array[array.length - 1]);
                    groups = array;
                    break;
                }
                default: {
                    if (!g_2.e(input, tag)) {
                        return this;
                    }
                }
            }
        }
        return this;
    }
}
