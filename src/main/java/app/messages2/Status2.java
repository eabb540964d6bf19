package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.e_2;
import i6.g_2;

/**
 * Holds one message field, ref, as field 1 with tag 10 = (1 << 3) | 2. A null ref writes nothing.
 */
public final class Status2 extends e_2 {
  public Payload ref;

  public Status2() {
    reset();
  }

  @Override protected int b() {
    int size = super.b();
    if (ref != null) {
      size += b_2.n(1, ref);
    }
    return size;
  }

  @Override public void j(b_2 output) throws b_2.a_2 {
    if (ref != null) {
      output.R(1, ref);
    }
    super.j(output);
  }

  public Status2 reset() {
    ref = null;
    a = -1;
    return this;
  }

  @Override public Status2 e(a_2 input) {
    while(true) {
      int tag = input.v();
      switch (tag) {
        case 0: {
          return this;
        }
        case 10: {
          // Repeated occurrences of field 1 reuse the existing Payload instance.
          if (ref == null) {
            ref = new Payload();
          }
          input.n(ref);
          break;
        }
        default: {
          if (!g_2.e(input, tag)) {
            return this;
          }
          break;
        }
      }
    }
  }
}
