package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.e_2;
import i6.g_2;

/**
 * Holds only field 1; detail being non-null is its sole presence signal.
 */
public final class Wrapper extends e_2 {
  // optional Payload detail = 1;
  public Payload detail;

  @Override
  public void j(final b_2 output) throws b_2.a_2 {
    if (detail != null) {
      output.R(1, detail);
    }
    super.j(output);
  }

  @Override
  protected int b() {
    int size = super.b();
    if (detail != null) {
      size += b_2.n(1, detail);
    }
    return size;
  }

  @Override
  public Wrapper e(final a_2 input) {
    while (true) {
      final int tag = input.v();
      switch (tag) {
        case 0:
          return this;
        // Tag 0 ends input; any other unmatched tag goes to g_2.e, and a false result stops
        // parsing, keeping what was read so far.
        default: {
          if (!g_2.e(input, tag)) {
            return this;
          }
          break;
        }
        case 10: {
          if (detail == null) {
            detail = new Payload();
          }
          input.n(detail);
          break;
        }
      }
    }
  }

  public Wrapper clear() {
    detail = null;
    a = -1;
    return this;
  }

  public Wrapper() {
    clear();
  }
}
