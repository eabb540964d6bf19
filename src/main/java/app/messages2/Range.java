package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.e_2;
import i6.g_2;

/**
 * start and end are written only once their bit is set, either by a setter or by parsing. Neither
 * has a getter.
 */
public final class Range extends e_2 {
  private int bits;
  public Payload ref;
  private long start;
  private long end;

  public Range() {
    reset();
  }

  @Override protected int b() {
    int size = super.b();
    if (ref != null) {
      size += b_2.n(1, ref);
    }
    if ((bits & 0x1) != 0) {
      size += b_2.l(2, start);
    }
    if ((bits & 0x2) != 0) {
      size += b_2.l(3, end);
    }
    return size;
  }

  @Override public void j(b_2 output) throws b_2.a_2 {
    if (ref != null) {
      output.R(1, ref);
    }
    if ((bits & 0x1) != 0) {
      output.P(2, start);
    }
    if ((bits & 0x2) != 0) {
      output.P(3, end);
    }
    super.j(output);
  }

  public Range reset() {
    bits = 0;
    ref = null;
    start = 0L;
    end = 0L;
    a = -1;
    return this;
  }

  /**
   * Setting the bit means a start of 0 is still written. The same applies to end in setEnd.
   */
  public Range setStart(long value) {
    start = value;
    bits |= 0x1;
    return this;
  }

  public Range setEnd(long value) {
    end = value;
    bits |= 0x2;
    return this;
  }

  @Override public Range e(a_2 input) {
    while(true) {
      int tag = input.v();
      switch (tag) {
        case 0: {
          return this;
        }
        case 10: {
          if (ref == null) {
            ref = new Payload();
          }
          input.n(ref);
          break;
        }
        // Tags 16 = (2 << 3) | 0 and 24 = (3 << 3) | 0 carry start and end as varints.
        case 16: {
          start = input.m();
          bits |= 0x1;
          break;
        }
        case 24: {
          end = input.m();
          bits |= 0x2;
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
