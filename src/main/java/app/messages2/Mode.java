package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.e_2;
import i6.g_2;

public final class Mode extends e_2 {
  public static Mode parseFrom(final byte[] data) {
    return e_2.f(new Mode(), data);
  }

  /**
   * Bit 0x1 is set only when a parsed mode is 0, 1 or 2.
   */
  private int bitField0_;

  // optional int32 mode = 1;
  private int mode;

  @Override
  public void j(final b_2 output) throws b_2.a_2 {
    if ((bitField0_ & 0x00000001) != 0) {
      output.N(1, mode);
    }
    super.j(output);
  }

  @Override
  protected int b() {
    int size = super.b();
    if ((bitField0_ & 0x00000001) != 0) {
      size += b_2.j(1, mode);
    }
    return size;
  }

  @Override
  public Mode e(final a_2 input) {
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
        // Tag 8 = field 1 << 3 | wire type 0.
        case 8: {
          final int mode = input.l();
          // values outside the known range are ignored
          switch (mode) {
            case 0:
            case 1:
            case 2:
              this.mode = mode;
              bitField0_ |= 0x00000001;
              break;
            // Out-of-range input keeps the previous mode and bit; e.g. reading 2 then 9 leaves 2
            // with the bit set.
            default:
              break;
          }
          break;
        }
      }
    }
  }

  public Mode clear() {
    bitField0_ = 0;
    mode = 0;
    a = -1;
    return this;
  }

  public Mode setMode(int mode) {
    this.mode = mode;
    bitField0_ |= 0x00000001;
    return this;
  }

  public int getMode() {
    return mode;
  }

  public Mode() {
    clear();
  }
}
