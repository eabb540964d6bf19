package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.c_2;
import i6.e_2;
import i6.g_2;

public final class Coordinate extends e_2 {
  private static volatile Coordinate[] emptyInstances;

  public static Coordinate[] getEmptyArray() {
    if (emptyInstances == null) {
      synchronized (c_2.c) {
        if (emptyInstances == null) {
          emptyInstances = new Coordinate[]{};
        }
      }
    }
    return emptyInstances;
  }

  private int bitField0_;

  // float x = 1;
  public float x;

  // float y = 2;
  public float y;

  // optional int32 index = 3;
  private int index;

  /**
   * x and y have no presence bit: they are written on every call, even as 0.0; only index is
   * conditional.
   */
  @Override
  public void j(final b_2 output) throws b_2.a_2 {
    output.L(1, x);
    output.L(2, y);
    if ((bitField0_ & 0x00000001) != 0) {
      output.N(3, index);
    }
    super.j(output);
  }

  @Override
  protected int b() {
    int size = super.b();
    size += b_2.h(1, x);
    size += b_2.h(2, y);
    if ((bitField0_ & 0x00000001) != 0) {
      size += b_2.j(3, index);
    }
    return size;
  }

  @Override
  public Coordinate e(final a_2 input) {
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
        // Tags 13 and 21 are fields 1 and 2 with wire type 5 (32-bit), e.g. 1 << 3 | 5 = 13.
        case 13: {
          x = input.k();
          break;
        }
        case 21: {
          y = input.k();
          break;
        }
        case 24: {
          index = input.l();
          bitField0_ |= 0x00000001;
          break;
        }
      }
    }
  }

  public Coordinate clear() {
    bitField0_ = 0;
    x = 0.0F;
    y = 0.0F;
    index = 0;
    a = -1;
    return this;
  }

  public int getIndex() {
    return index;
  }

  /**
   * Sets bit 0x1, so index 0 is written once set here, but not after clear().
   */
  public Coordinate setIndex(final int index) {
    this.index = index;
    bitField0_ |= 0x00000001;
    return this;
  }

  public Coordinate() {
    clear();
  }
}
