package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.e_2;
import i6.g_2;
import java.util.Objects;

public final class Notification2 extends e_2 {
  /**
   * Bit 0x1 marks title and 0x2 priority; detail uses null for absent.
   */
  private int bitField0_;

  // optional Payload detail = 1;
  public Payload detail;

  // optional string title = 2;
  private String title;

  // optional int64 priority = 3;
  private long priority;

  /**
   * Fields go out in number order: detail, title, priority.
   */
  @Override
  public void j(final b_2 output) throws b_2.a_2 {
    if (detail != null) {
      output.R(1, detail);
    }
    if ((bitField0_ & 0x00000001) != 0) {
      output.b0(2, title);
    }
    if ((bitField0_ & 0x00000002) != 0) {
      output.P(3, priority);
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
      size += b_2.r(2, title);
    }
    if ((bitField0_ & 0x00000002) != 0) {
      size += b_2.l(3, priority);
    }
    return size;
  }

  @Override
  public Notification2 e(final a_2 input) {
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
        case 18: {
          title = input.u();
          bitField0_ |= 0x00000001;
          break;
        }
        // Tag 24 = field 3 << 3 | wire type 0; a later priority overwrites the earlier one.
        case 24: {
          priority = input.m();
          bitField0_ |= 0x00000002;
          break;
        }
      }
    }
  }

  public Notification2 clear() {
    bitField0_ = 0;
    detail = null;
    title = "";
    priority = 0L;
    a = -1;
    return this;
  }

  /**
   * A null title throws NullPointerException from Objects.requireNonNull before the field or bit
   * changes.
   */
  public Notification2 setTitle(final String title) {
    this.title = Objects.requireNonNull(title);
    bitField0_ |= 0x00000001;
    return this;
  }

  /**
   * Sets bit 0x2, so priority 0 is written once set here.
   */
  public Notification2 setPriority(final long priority) {
    this.priority = priority;
    bitField0_ |= 0x00000002;
    return this;
  }

  public Notification2() {
    clear();
  }
}
