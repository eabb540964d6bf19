package app.proto;

import i6.a_2;
import i6.b_2;
import i6.e_2;
import i6.g_2;

/**
 * Two optional strings: name as field 1 (tag 10) and alias as field 2 (tag 18). There are no
 * setters, so the presence bits are set only by parsing and a fresh Alias writes nothing.
 */
public final class Alias extends e_2 {
    private int presenceBits;
    private String name;
    private String alias;

    public static Alias parseFrom(byte[] data) {
        Alias msg = new Alias();
        return e_2.f(msg, data);
    }

    @Override
    protected int b() {
        int size = super.b();
        if ((presenceBits & 1) != 0) {
            size += b_2.r(1, this.name);
        }
        if ((presenceBits & 2) != 0) {
            size += b_2.r(2, this.alias);
        }
        return size;
    }

    @Override
    public void j(b_2 writer)
    throws b_2.a_2 {
        if ((presenceBits & 1) != 0) {
            writer.b0(1, this.name);
        }
        if ((presenceBits & 2) != 0) {
            writer.b0(2, this.alias);
        }
        super.j(writer);
    }

    public Alias() {
        clear();
    }

    public Alias clear() {
        presenceBits = 0;
        name = "";
        alias = "";
        a = -1;
        return this;
    }

    public String getAlias() {
        return alias;
    }

    public String getName() {
        return name;
    }

    @Override
    public Alias e(a_2 reader) {
        int tag;
        while (true) {
            tag = reader.v();
            switch(tag) {
                case 0: return this;
                case 10: {
                    this.name = reader.u();
                    presenceBits |= 1;
                    break;
                }
                case 18: {
                    this.alias = reader.u();
                    presenceBits |= 2;
                    break;
                }
                // Unknown tags go to g_2.e; a false result ends parsing with the fields read so
                // far.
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
