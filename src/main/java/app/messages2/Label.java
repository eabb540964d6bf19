package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.e_2;
import i6.g_2;

public final class Label extends e_2 {
  private int bits;
  private int level;
  private String name;

  public Label() {
    reset();
  }

  /**
   * Every condition here mirrors one in j, so the computed size matches the bytes written.
   */
  @Override protected int b() {
    int size = super.b();
    if ((bits & 0x1) != 0) {
      size += b_2.j(1, level);
    }
    if ((bits & 0x2) != 0) {
      size += b_2.r(2, name);
    }
    return size;
  }

  @Override public void j(b_2 output) throws b_2.a_2 {
    if ((bits & 0x1) != 0) {
      output.N(1, level);
    }
    if ((bits & 0x2) != 0) {
      output.b0(2, name);
    }
    super.j(output);
  }

  /**
   * Clears both presence bits, so a reused instance writes neither level nor name.
   */
  public Label reset() {
    bits = 0;
    level = 0;
    name = "";
    a = -1;
    return this;
  }

  public String getName() {
    return name;
  }

  public int getLevel() {
    return level;
  }

  @Override public Label e(a_2 input) {
    while(true) {
      int tag = input.v();
      switch (tag) {
        case 0: {
          return this;
        }
        // Tag 8 = (1 << 3) | 0. Level accepts 0 to 7 only; other values leave level and bit 0x1
        // unchanged.
        case 8: {
          int value = input.l();
          // unknown enum values are ignored
          switch (value) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7: {
              level = value;
              bits |= 0x1;
              break;
            }
          }
          break;
        }
        case 18: {
          name = input.u();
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
