package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.e_2;
import i6.g_2;

public final class LongValue extends e_2 {
  private int bitField0_;

  // optional Payload detail = 1;
  public Payload detail;

  // optional int64 value = 2;
  private long value;

  @Override
  public void j(final b_2 output) throws b_2.a_2 {
    if (detail != null) {
      output.R(1, detail);
    }
    if ((bitField0_ & 0x00000001) != 0) {
      output.P(2, value);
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
      size += b_2.l(2, value);
    }
    return size;
  }

  @Override
  public LongValue e(final a_2 input) {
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
        // Tag 16 = field 2 << 3 | wire type 0. Only this branch and setValue set bit 0x1.
        case 16: {
          value = input.m();
          bitField0_ |= 0x00000001;
          break;
        }
      }
    }
  }

  /**
   * value resets to 0 with its bit clear, so it is not written; setValue(0) sets the bit and is
   * written.
   */
  public LongValue clear() {
    bitField0_ = 0;
    detail = null;
    value = 0L;
    a = -1;
    return this;
  }

  public LongValue setValue(final long value) {
    this.value = value;
    bitField0_ |= 0x00000001;
    return this;
  }

  public LongValue() {
    clear();
  }
}
