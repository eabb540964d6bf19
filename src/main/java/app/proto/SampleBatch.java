package app.proto;

import i6.a_2;
import i6.b_2;
import i6.e_2;
import i6.g_2;

/**
 * Wraps repeated field 1 of Sample messages (tag 10 = 1 * 8 + 2). Null entries are skipped both
 * when sizing and when writing, so they never appear in the output.
 */
public final class SampleBatch extends e_2 {
    public Sample[] samples;

    public static SampleBatch parseFrom(byte[] data) {
        SampleBatch msg = new SampleBatch();
        return e_2.f(msg, data);
    }

    @Override
    protected int b() {
        int size = super.b();
        if (samples != null && samples.length > 0) {
            for (int i = 0; i < samples.length; i++) {
                Sample s = samples[i];
                if (s != null) {
                    size += b_2.n(1, s);
                }
            }
        }
        return size;
    }

    @Override
    public void j(b_2 writer)
    throws b_2.a_2 {
        if (samples != null && samples.length > 0) {
            for (int i = 0; i < samples.length; i++) {
                Sample s = samples[i];
                if (s != null) {
                    writer.R(1, s);
                }
            }
        }
        super.j(writer);
    }

    public SampleBatch() {
        clear();
    }

    public SampleBatch clear() {
        samples = Sample.emptyArray();
        a = -1;
        return this;
    }

    @Override
    public SampleBatch e(a_2 reader) {
        int tag;
        while (true) {
            tag = reader.v();
            switch(tag) {
                case 0: return this;
                case 10: {
                    int length = g_2.a(reader, 10);
                    int i0 = (samples == null) ? 0 : samples.length;
                    int newSize = i0 + length;
                    Sample[] newArray = new Sample[newSize];
                    if (i0 != 0) {
                        System.arraycopy(samples, 0, newArray, 0, i0);
                    }
                    // Each occurrence appends to samples, and every new Sample starts cleared by
                    // its constructor. The count must be at least one, since the last element is
                    // always stored at index i0. reader.v() is not called after that element
                    // because the outer loop does.
                    for (; i0 < newSize - 1; ++i0) {
                        newArray[i0] = new Sample();
                        reader.n(newArray[i0]);
                        reader.v();
                    }
                    newArray[i0] = new Sample();
                    reader.n(newArray[i0]);
                    samples = newArray;
                    break;
                }
                default: {
                    if (g_2.e(reader, tag)) {
                        break;
                    } else {
                        return this;
                    }
                }
            }
        }
    }
}
