package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.e_2;
import i6.g_2;

public final class Counters extends e_2 {
  /**
   * Bits 0x1, 0x2 and 0x4 mark first, second and third as read; there are no setters, so only
   * parsing sets them.
   */
  private int bitField0_;

  // optional int64 first = 1;
  private long first;

  // optional int64 second = 2;
  private long second;

  // optional int64 third = 3;
  private long third;

  /**
   * Writes only fields whose bit is set, in field order; a field read as 0 is still written back.
   */
  @Override
  public void j(final b_2 output) throws b_2.a_2 {
    if ((bitField0_ & 0x00000001) != 0) {
      output.P(1, first);
    }
    if ((bitField0_ & 0x00000002) != 0) {
      output.P(2, second);
    }
    if ((bitField0_ & 0x00000004) != 0) {
      output.P(3, third);
    }
    super.j(output);
  }

  @Override
  protected int b() {
    int size = super.b();
    if ((bitField0_ & 0x00000001) != 0) {
      size += b_2.l(1, first);
    }
    if ((bitField0_ & 0x00000002) != 0) {
      size += b_2.l(2, second);
    }
    if ((bitField0_ & 0x00000004) != 0) {
      size += b_2.l(3, third);
    }
    return size;
  }

  @Override
  public Counters e(final a_2 input) {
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
          first = input.m();
          bitField0_ |= 0x00000001;
          break;
        }
        case 16: {
          second = input.m();
          bitField0_ |= 0x00000002;
          break;
        }
        case 24: {
          third = input.m();
          bitField0_ |= 0x00000004;
          break;
        }
      }
    }
  }

  public Counters clear() {
    bitField0_ = 0;
    first = 0L;
    second = 0L;
    third = 0L;
    a = -1;
    return this;
  }

  /**
   * Returns 0 for an unset field, the same as for a stored 0.
   */
  public long getSecond() {
    return second;
  }

  public long getFirst() {
    return first;
  }

  public long getThird() {
    return third;
  }

  public Counters() {
    clear();
  }
}
