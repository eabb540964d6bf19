package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.e_2;
import i6.g_2;

/**
 * Field 1 is the boolean enabled, and fields 2 to 6 are messages, with 4 repeated. b() counts the
 * same fields, under the same conditions and order, that j() writes.
 */
public final class Document2 extends e_2 {
    public Bundle2 settings;
    public Batch2 options;
    public TaggedEntry[] sections;
    public UserProfile info;
    public Operation footer;
    private boolean enabled;
    private int bits;

    public Document2() {
        clear();
    }

    public static Document2 parseFrom(final byte[] input) {
        return f(new Document2(), input);
    }

    @Override
    protected int b() {
        int size = super.b();
        // A false read from input still sets bit 1 and is written back; the default false is not.
        if ((bits & 1) != 0) size += b_2.b(1, enabled);
        if (settings != null) size += b_2.n(2, settings);
        if (options != null) size += b_2.n(3, options);
        if (sections != null && sections.length > 0) {
            for (int i = 0; i < sections.length; i++) {
                final TaggedEntry element = sections[i];
                if (element != null) size += b_2.n(4, element);
            }
        }
        if (info != null) size += b_2.n(5, info);
        if (footer != null) size += b_2.n(6, footer);
        return size;
    }

    @Override
    public void j(final b_2 output) throws b_2.a_2 {
        if ((bits & 1) != 0) output.F(1, enabled);
        if (settings != null) output.R(2, settings);
        if (options != null) output.R(3, options);
        if (sections != null && sections.length > 0) {
            for (int i = 0; i < sections.length; i++) {
                final TaggedEntry element = sections[i];
                if (element != null) output.R(4, element);
            }
        }
        if (info != null) output.R(5, info);
        if (footer != null) output.R(6, footer);
        super.j(output);
    }

    public Document2 clear() {
        bits = 0;
        enabled = false;
        settings = null;
        options = null;
        sections = TaggedEntry.emptyArray();
        info = null;
        footer = null;
        a = -1;
        return this;
    }

    public boolean getEnabled() { return enabled; }

    @Override
    public Document2 e(final a_2 input) {
        while (true) {
        int tag = input.v();
        switch (tag) {
            case 0: return this;
            default: {
            if (!g_2.e(input, tag)) return this;
            break;
            }
            // Tag 8 is field 1 as a varint: (1 << 3) | 0.
            case 8: {
            enabled = input.h();
            bits |= 1;
            break;
            }
            case 18: {
            if (settings == null) settings = new Bundle2();
            input.n(settings);
            break;
            }
            case 26: {
            if (options == null) options = new Batch2();
            input.n(options);
            break;
            }
            case 34: {
            // Repeated field: grow the array and read the following elements with the same tag
            final int arrayLength = g_2.a(input, 34);
            // New sections are appended. With 1 section already held and arrayLength 2, the new
            // array has 3 slots and slots 1 and 2 are read.
            int i = sections == null ? 0 : sections.length;
            final TaggedEntry[] newArray = new TaggedEntry[i + arrayLength];
            if (i != 0) System.arraycopy(sections, 0, newArray, 0, i);
            for (; i < newArray.length - 1; i++) {
            newArray[i] = new TaggedEntry();
            input.n(newArray[i]);
            input.v();
            }
            newArray[i] = new TaggedEntry();
            input.n(newArray[i]);
            sections = newArray;
            break;
            }
            case 42: {
            // Existing info and footer objects are reused, so repeated occurrences read into one
            // object.
            if (info == null) info = new UserProfile();
            input.n(info);
            break;
            }
            case 50: {
            if (footer == null) footer = new Operation();
            input.n(footer);
            break;
            }
        }
        }
    }
}
