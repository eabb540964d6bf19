package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.e_2;
import i6.g_2;

/**
 * Three string fields with bits 0x001 key, 0x002 value and 0x004 label in bitField0. A field
 * counts as present only after a setter or a parse sets its bit.
 */
public final class TagEntry extends e_2 {
  private int bitField0;
  /** 1 */
  private String key;
  private String value;
  /** 3 */
  private String label;

  public TagEntry() { clear(); }

    @Override public void j(b_2 out)
        throws b_2.a_2 {
      if ((bitField0 & 0x001) != 0) out.b0(1, key);
      if ((bitField0 & 0x002) != 0) out.b0(2, value);
      if ((bitField0 & 0x004) != 0) out.b0(3, label);
      super.j(out);
    }

    @Override protected int b() {
      int size = super.b();
      if ((bitField0 & 0x001) != 0)
        size += b_2.r(1, key);
      if ((bitField0 & 0x002) != 0)
        size += b_2.r(2, value);
      if ((bitField0 & 0x004) != 0)
        size += b_2.r(3, label);
      return size;
    }

    public TagEntry clear() {
      bitField0 = 0;
      key = "";
      value = "";
      label = "";
      a = -1;
      return this;
    }

    /**
     * After clear, getters return "" for unset fields, never null.
     */
    public String getKey() { return key; }

    public String getLabel() { return label; }

    public String getValue() { return value; }

    @Override public TagEntry e(a_2 in) {
      for (;;) {
        int tag = in.v();
        switch (tag) {
          case 0:
            return this;
          case 10:
            key = in.u();
            bitField0 |= 0x001;
            break;
          case 18:
            value = in.u();
            bitField0 |= 0x002;
            break;
          case 26:
            label = in.u();
            bitField0 |= 0x004;
            break;
          // Unlisted tags go to g_2.e. A false result stops parsing and returns what has been
          // read.
          default:
            if (!g_2.e(in, tag))
              return this;
        }
      }
    }

    /**
     * Null raises NullPointerException and leaves the old value and the bits unchanged.
     */
    public TagEntry setKey(String key) {
      if (key == null) throw null;
      this.key = key;
      bitField0 |= 0x001;
      return this;
    }

    public TagEntry setLabel(String label) {
      if (label == null) throw null;
      this.label = label;
      bitField0 |= 0x004;
      return this;
    }

    public TagEntry setValue(String value) {
      if (value == null) throw null;
      this.value = value;
      bitField0 |= 0x002;
      return this;
    }

}
