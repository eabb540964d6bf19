package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.e_2;
import i6.g_2;

/**
 * count has no presence bit, so field 1 is written and sized even when it is 0.
 */
public final class Counter extends e_2 {

    /** 1 */
    public int count;

  public Counter() { clear(); }

  public static Counter parseFrom(byte[] data) {
    return e_2.f(
        new Counter(), data);
  }

  @Override public void j(b_2 out)
      throws b_2.a_2 {
    out.N(1, count);
    super.j(out);
  }

  @Override protected int b() {
    return super.b()
        + b_2.j(1, count);
  }

  public Counter clear() {
    count = 0;
    a = -1;
    return this;
  }

  @Override public Counter e(a_2 in) {
    for (;;) {
      int token = in.v();
      switch (token) {
        case 0:
          return this;
        // Tag 8 is field 1 (1 << 3) with wire type 0.
        case 8:
          count = in.l();
          break;
        default:
          if (!g_2.e(in, token))
            return this;
      }
    }
  }

}
