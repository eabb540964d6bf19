package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.e_2;
import i6.g_2;
import java.util.Objects;

public final class LabeledDetail extends e_2 {
  /**
   * Bit 0x1 marks label as set; detail has no bit, since null means absent.
   */
  private int bitField0_;

  // optional Payload detail = 1;
  public Payload detail;

  // optional string label = 2;
  private String label;

  @Override
  public void j(final b_2 output) throws b_2.a_2 {
    if (detail != null) {
      output.R(1, detail);
    }
    if ((bitField0_ & 0x00000001) != 0) {
      output.b0(2, label);
    }
    super.j(output);
  }

  /**
   * Uses the same conditions as j, so the size matches what j writes; change both together.
   */
  @Override
  protected int b() {
    int size = super.b();
    if (detail != null) {
      size += b_2.n(1, detail);
    }
    if ((bitField0_ & 0x00000001) != 0) {
      size += b_2.r(2, label);
    }
    return size;
  }

  @Override
  public LabeledDetail e(final a_2 input) {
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
        // Tag 18 = field 2 << 3 | wire type 2; a later label overwrites the earlier one.
        case 18: {
          label = input.u();
          bitField0_ |= 0x00000001;
          break;
        }
      }
    }
  }

  public LabeledDetail clear() {
    bitField0_ = 0;
    detail = null;
    label = "";
    a = -1;
    return this;
  }

  public String getLabel() {
    return label;
  }

  public LabeledDetail setLabel(final String label) {
    this.label = Objects.requireNonNull(label);
    bitField0_ |= 0x00000001;
    return this;
  }

  public LabeledDetail() {
    clear();
  }
}
