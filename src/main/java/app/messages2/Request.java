package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.e_2;
import i6.g_2;

/**
 * Holds two message fields: ref as field 1 (tag 10) and config as field 2 (tag 18 = (2 << 3) | 2).
 * Either one left null is omitted.
 */
public final class Request extends e_2 {
  public Payload ref;
  public Interval config;

  public Request() {
    reset();
  }

  @Override protected int b() {
    int size = super.b();
    if (ref != null) {
      size += b_2.n(1, ref);
    }
    if (config != null) {
      size += b_2.n(2, config);
    }
    return size;
  }

  @Override public void j(b_2 output) throws b_2.a_2 {
    if (ref != null) {
      output.R(1, ref);
    }
    if (config != null) {
      output.R(2, config);
    }
    super.j(output);
  }

  public Request reset() {
    ref = null;
    config = null;
    a = -1;
    return this;
  }

  @Override public Request e(a_2 input) {
    while(true) {
      int tag = input.v();
      switch (tag) {
        case 0: {
          return this;
        }
        case 10: {
          // Repeated occurrences reuse the existing instance. The same holds for config below.
          if (ref == null) {
            ref = new Payload();
          }
          input.n(ref);
          break;
        }
        case 18: {
          if (config == null) {
            config = new Interval();
          }
          input.n(config);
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
