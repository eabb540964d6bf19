package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.e_2;
import i6.g_2;

/**
 * Fields 1 to 3. name (0x001) and kind (0x002) are written only after their bit is set, even when
 * the value is "". metadata is written whenever it is non-null.
 */
public final class DeviceSummary extends e_2 {
  private int bitField0;
  /** 1 */
  public Payload metadata;
  /**  2 */
  private String name;
  /** 3 */
  private String kind;

  public DeviceSummary() { clear(); }

    /**
     * These conditions must stay identical to those in b() so the size matches the written bytes.
     */
    @Override public void j(b_2 out)
        throws b_2.a_2 {
      if (metadata != null) out.R(1, metadata);
      if ((bitField0 & 0x001) != 0) out.b0(2, name);
      if ((bitField0 & 0x002) != 0) out.b0(3, kind);
      super.j(out);
    }

    @Override protected int b() {
      int size = super.b();
      if (metadata != null)
        size += b_2.n(1, metadata);
      if ((bitField0 & 0x001) != 0)
        size += b_2.r(2, name);
      if ((bitField0 & 0x002) != 0)
        size += b_2.r(3, kind);
      return size;
    }

    public DeviceSummary clear() {
      bitField0 = 0;
      metadata = null;
      name = "";
      kind = "";
      a = -1;
      return this;
    }

    @Override public DeviceSummary e(a_2 in) {
      for (;;) {
        int tag = in.v();
        switch (tag) {
          case 0:
            return this;
          case 10:
            if (metadata == null) metadata = new Payload();
            in.n(metadata);
            break;
          case 18:
            name = in.u();
            bitField0 |= 0x001;
            break;
          case 26:
            kind = in.u();
            bitField0 |= 0x002;
            break;
          default:
            if (!g_2.e(in, tag))
              return this;
        }
      }
    }

    /**
     * Null raises NullPointerException before the field or its bit changes.
     */
    public DeviceSummary setName(String name) {
        if (name == null) throw null;
        this.name = name;
        bitField0 |= 0x001;
        return this;
      }

      public DeviceSummary setKind(String kind) {
        if (kind == null) throw null;
        this.kind = kind;
        bitField0 |= 0x002;
        return this;
      }

}
