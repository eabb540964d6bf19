package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.e_2;
import i6.g_2;

public final class ModeMessage3 extends e_2 {
  private int hasBits;
  private int mode;

  public ModeMessage3() {
    clear();
  }

  @Override
  protected int b() {
    int size = super.b();
    if ((hasBits & 0x00000001) != 0) {
      size += b_2.j(1, mode);
    }
    return size;
  }

  @Override
  public void j(b_2 output) throws b_2.a_2 {
    if ((hasBits & 0x00000001) != 0) {
      output.N(1, mode);
    }
    super.j(output);
  }

  public ModeMessage3 clear() {
    hasBits = 0;
    mode = 0;
    a = -1;
    return this;
  }

  /**
   * Returns 0 both when the field was absent or rejected and when it held 0.
   */
  public int getMode() {
    return mode;
  }

  @Override
  public ModeMessage3 e(a_2 input) {
    while (true) {
      int tag = input.v();
      switch (tag) {
        case 0:
          return this;
        default: {
          if (!g_2.e(input, tag)) {
            return this;
          }
          break;
        }
        // Only 0, 1 and 2 are kept. Any other value leaves mode at 0 with its bit clear, unless an
        // earlier value was accepted.
        case 8: {
          int value = input.l();
          switch (value) {
            case 0:
            case 1:
            case 2:{
              mode = value;
              hasBits |= 0x00000001;
            }
          }
          break;
        }
      }
    }
  }

  public static ModeMessage3 parseFrom(byte[] data)
          {
    return e_2.f(new ModeMessage3(),
        data);
  }
}
