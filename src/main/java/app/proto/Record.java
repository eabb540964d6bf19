package app.proto;

import i6.a_2;
import i6.b_2;
import i6.e_2;
import i6.g_2;

public final class Record extends e_2 {

    public Sample origin;
    public Sample[] points;

    public Record() {
        clear();
    }

    public static Record parseFrom(final byte[] bytes) {
        return e_2.f(new Record(), bytes);
    }

    @Override
    protected int b() {
        int size = super.b();
        if (origin != null) { size += b_2.n(1, origin); }
        if (points != null && points.length > 0) {
            for (int i = 0; i < points.length; i++) {
                final Sample element = points[i];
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
        if (points != null && points.length > 0) {
            for (int i = 0; i < points.length; i++) {
                final Sample element = points[i];
                if (element != null) {
                    output.R(2, element);
                }
            }
        }
        super.j(output);
    }

    public Record clear() {
        origin = null;
        // clear leaves the shared empty array rather than null, but points is public, so b(), j()
        // and the parser still handle null.
        points = Sample.emptyArray();
        a = -1;
        return this;
    }

    @Override
    public Record e(a_2 input) {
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
                    // g_2.a counts this run of consecutive tag-18 entries, which are appended
                    // after earlier ones, e.g. 2 existing plus a run of 3 gives an array of 5
                    // filled at indices 2 to 4.
                    final int repeated = g_2.a(input, 18);
                    final int length = points == null ? 0 : points.length;
                    final Sample[] array = new Sample[length + repeated];
                    if (length != 0) {
                        System.arraycopy(points, 0, array, 0, length);
                    }
                    // The next tag is consumed between entries; the last entry skips this so the
                    // outer loop reads the tag after the run.
                    for (int i = length; i < array.length - 1; ++i) {
                        array[i] = new Sample();
                        input.n(array[i]);
                        input.v();
                    }
                    array[array.length - 1] = new Sample();
                    input.n(array[array.length - 1]);
                    points = array;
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
