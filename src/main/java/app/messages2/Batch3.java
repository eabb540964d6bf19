package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.e_2;
import i6.g_2;

/**
 * Repeated message field 1 (tag 10), written one element per tag. Null elements are skipped in
 * both b() and j().
 */
public final class Batch3 extends e_2 {
    public Interval[] items;

    public Batch3() {
        clear();
    }

    public Batch3 clear() {
        this.items = Interval.emptyArray();
        a = -1;
        return this;
    }

    @Override
    public Batch3 e(a_2 in) {
        Interval[] tmp;
        int field;

        while ((field = in.v()) != 0) {
            switch (field) {
                case 10:
                    int i = this.items == null ? 0 : this.items.length;
                    // New elements go after any already held, e.g. 2 held and g_2.a returning 3
                    // gives 5 slots.
                    int len = g_2.a(in, 10) + i;
                    tmp = new Interval[len];
                    if (i != 0)
                        System.arraycopy(this.items, 0, tmp, 0, i);

                    // The loop stops one short so the final element is read without the in.v()
                    // call that follows each earlier one.
                    while (i < len - 1) {
                        Interval tmp2 = new Interval();
                        in.n(tmp2);
                        tmp[i] = tmp2;

                        in.v();
                        i++;
                    }
                    Interval tmp2 = new Interval();
                    in.n(tmp2);
                    tmp[i] = tmp2;

                    this.items = tmp;
                    break;

                default:
                    if (!g_2.e(in, field)) {
                        return this;
                    }
                    break;
            }
        }
        return this;
    }

    @Override
    protected int b() {
        int len;

        len = super.b();
        if (this.items != null && this.items.length > 0) {
            for (int i = 0; i < this.items.length; ++i) {
                Interval tmp = this.items[i];
                if (tmp != null)
                    len += b_2.n(1, tmp);

            }
        }
        return len;
    }

    @Override
    public void j(b_2 out) throws b_2.a_2 {
        if (this.items != null && this.items.length > 0) {
            for (int i = 0; i < this.items.length; ++i) {
                Interval tmp = this.items[i];
                if (tmp != null)
                    out.R(1, tmp);

            }
        }
        super.j(out);
    }

}
