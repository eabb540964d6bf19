package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.e_2;
import i6.g_2;

/**
 * Optional body (field 1) and trailer (field 2). A null reference means the field is absent and is
 * not written.
 */
public final class Envelope5 extends e_2 {
    public EventInfo body;
    public KeyValue trailer;

    public Envelope5() {
        clear();
    }

    /**
     * Parses into a fresh instance, so nothing from an earlier message carries over.
     */
    public static Envelope5 parseFrom(final byte[] data) {
        return f(new Envelope5(), data);
    }

    @Override
    protected int b() {
        int size = super.b();
        if (body != null) {
            size += b_2.n(1, body);
        }
        if (trailer != null) {
            size += b_2.n(2, trailer);
        }
        return size;
    }

    @Override
    public void j(final b_2 output) throws b_2.a_2 {
        if (body != null) {
            output.R(1, body);
        }
        if (trailer != null) {
            output.R(2, trailer);
        }
        super.j(output);
    }

    public Envelope5 clear() {
        body = null;
        trailer = null;
        a = -1;
        return this;
    }

    @Override
    public Envelope5 e(final a_2 input) {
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
                // Tag 10 is field 1 with wire type 2 (length-delimited), and 18 is field 2.
                case 10: {
                    // An existing body is reused, so a repeated field-1 entry is read into the
                    // same object.
                    if (body == null) {
                        body = new EventInfo();
                    }
                    input.n(body);
                    break;
                }
                case 18: {
                    if (trailer == null) {
                        trailer = new KeyValue();
                    }
                    input.n(trailer);
                    break;
                }
            }
        }
    }
}
