package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.e_2;
import i6.g_2;

public final class Level extends e_2 {
  public static Level parseFrom(final byte[] data) {
    return e_2.f(new Level(), data);
  }

  /**
   * Bit 0x1 is set only by parsing a level from 0 to 4; there is no setter.
   */
  private int bitField0_;

  // optional int32 level = 1;
  private int level;

  @Override
  public void j(final b_2 output) throws b_2.a_2 {
    if ((bitField0_ & 0x00000001) != 0) {
      output.N(1, level);
    }
    super.j(output);
  }

  @Override
  protected int b() {
    int size = super.b();
    if ((bitField0_ & 0x00000001) != 0) {
      size += b_2.j(1, level);
    }
    return size;
  }

  @Override
  public Level e(final a_2 input) {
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
        case 8: {
          final int level = input.l();
          // values outside the known range are ignored
          switch (level) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
              this.level = level;
              bitField0_ |= 0x00000001;
              break;
            // A value such as 7 or -1 leaves the earlier level and bit as they were.
            default:
              break;
          }
          break;
        }
      }
    }
  }

  public Level clear() {
    bitField0_ = 0;
    level = 0;
    a = -1;
    return this;
  }

  /**
   * Returns 0 for an unset level, the same as for a parsed 0.
   */
  public int getLevel() {
    return level;
  }

  public Level() {
    clear();
  }
}
