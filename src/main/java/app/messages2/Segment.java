package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.c_2;
import i6.e_2;
import i6.g_2;

public final class Segment extends e_2 {
  /**
   * Volatile so a thread reading it outside the lock sees the array once stored; the second check
   * inside the lock keeps a single instance.
   */
  private static volatile Segment[] emptyInstances;

  public static Segment[] getEmptyArray() {
    if (emptyInstances == null) {
      synchronized (c_2.c) {
        if (emptyInstances == null) {
          emptyInstances = new Segment[]{};
        }
      }
    }
    return emptyInstances;
  }

  // optional Coordinate start = 1;
  public Coordinate start;

  // optional Coordinate end = 2;
  public Coordinate end;

  @Override
  public void j(final b_2 output) throws b_2.a_2 {
    if (start != null) {
      output.R(1, start);
    }
    if (end != null) {
      output.R(2, end);
    }
    super.j(output);
  }

  @Override
  protected int b() {
    int size = super.b();
    if (start != null) {
      size += b_2.n(1, start);
    }
    if (end != null) {
      size += b_2.n(2, end);
    }
    return size;
  }

  @Override
  public Segment e(final a_2 input) {
    while (true) {
      final int tag = input.v();
      switch (tag) {
        case 0:
          return this;
        default: {
          if (!g_2.e(input, tag)) {
            return this;
          }
          break;
        }
        // Tags 10 and 18 are fields 1 and 2 with wire type 2; a repeated tag is read into the
        // existing Coordinate.
        case 10: {
          if (start == null) {
            start = new Coordinate();
          }
          input.n(start);
          break;
        }
        case 18: {
          if (end == null) {
            end = new Coordinate();
          }
          input.n(end);
          break;
        }
      }
    }
  }

  public Segment clear() {
    start = null;
    end = null;
    a = -1;
    return this;
  }

  public Segment() {
    clear();
  }
}
