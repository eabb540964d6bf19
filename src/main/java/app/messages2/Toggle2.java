package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.e_2;
import i6.g_2;

public final class Toggle2 extends e_2 {
  private int bitField0_;

  // optional Payload detail = 1;
  public Payload detail;

  // optional int32 enabled = 2;
  private int enabled;

  @Override
  public void j(final b_2 output) throws b_2.a_2 {
    if (detail != null) {
      output.R(1, detail);
    }
    if ((bitField0_ & 0x00000001) != 0) {
      output.N(2, enabled);
    }
    super.j(output);
  }

  @Override
  protected int b() {
    int size = super.b();
    if (detail != null) {
      size += b_2.n(1, detail);
    }
    if ((bitField0_ & 0x00000001) != 0) {
      size += b_2.j(2, enabled);
    }
    return size;
  }

  @Override
  public Toggle2 e(final a_2 input) {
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
        case 10: {
          if (detail == null) {
            detail = new Payload();
          }
          input.n(detail);
          break;
        }
        // Tag 16 = field 2 << 3 | wire type 0.
        case 16: {
          final int enabled = input.l();
          // values outside the known range are ignored
          switch (enabled) {
            case 0:
            case 1:
              this.enabled = enabled;
              bitField0_ |= 0x00000001;
              break;
            // An out-of-range value leaves the earlier enabled value and bit 0x1 unchanged; e.g.
            // reading 1 then 7 keeps 1.
            default:
              break;
          }
          break;
        }
      }
    }
  }

  public Toggle2 clear() {
    bitField0_ = 0;
    detail = null;
    enabled = 0;
    a = -1;
    return this;
  }

  /**
   * Stores any int and marks it set; only parsing limits the value to 0 or 1.
   */
  public Toggle2 setEnabled(final int enabled) {
    this.enabled = enabled;
    bitField0_ |= 0x00000001;
    return this;
  }

  public Toggle2() {
    clear();
  }
}
