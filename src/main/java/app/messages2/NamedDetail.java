package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.e_2;
import i6.g_2;
import java.util.Objects;

public final class NamedDetail extends e_2 {
  /**
   * Bit 0x1 marks name as set; detail needs no bit, since null means absent.
   */
  private int bitField0_;

  // optional Payload detail = 1;
  public Payload detail;

  // optional string name = 2;
  private String name;

  @Override
  public void j(final b_2 output) throws b_2.a_2 {
    if (detail != null) {
      output.R(1, detail);
    }
    if ((bitField0_ & 0x00000001) != 0) {
      output.b0(2, name);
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
      size += b_2.r(2, name);
    }
    return size;
  }

  @Override
  public NamedDetail e(final a_2 input) {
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
        // Tag 10 = field 1 << 3 | wire type 2. A repeated field 1 is read into the existing
        // detail, not a new one.
        case 10: {
          if (detail == null) {
            detail = new Payload();
          }
          input.n(detail);
          break;
        }
        case 18: {
          name = input.u();
          bitField0_ |= 0x00000001;
          break;
        }
      }
    }
  }

  /**
   * name resets to "" with its bit clear, so it is not written; setName("") sets the bit and is
   * written.
   */
  public NamedDetail clear() {
    bitField0_ = 0;
    detail = null;
    name = "";
    a = -1;
    return this;
  }

  public String getName() {
    return name;
  }

  public NamedDetail setName(final String name) {
    this.name = Objects.requireNonNull(name);
    bitField0_ |= 0x00000001;
    return this;
  }

  public NamedDetail() {
    clear();
  }
}
