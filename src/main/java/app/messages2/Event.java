package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.e_2;
import i6.g_2;

public final class Event extends e_2 {
  /**
   * Bit 0x1 marks timestamp as set; detail uses null for absent.
   */
  private int bitField0_;

  // optional Payload detail = 1;
  public Payload detail;

  // optional int64 timestamp = 2;
  private long timestamp;

  @Override
  public void j(final b_2 output) throws b_2.a_2 {
    if (detail != null) {
      output.R(1, detail);
    }
    if ((bitField0_ & 0x00000001) != 0) {
      output.P(2, timestamp);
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
      size += b_2.l(2, timestamp);
    }
    return size;
  }

  @Override
  public Event e(final a_2 input) {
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
        // A repeated field 1 is read into the existing Payload, not a new one.
        case 10: {
          if (detail == null) {
            detail = new Payload();
          }
          input.n(detail);
          break;
        }
        // Tag 16 = field 2 << 3 | wire type 0.
        case 16: {
          timestamp = input.m();
          bitField0_ |= 0x00000001;
          break;
        }
      }
    }
  }

  public Event clear() {
    bitField0_ = 0;
    detail = null;
    timestamp = 0L;
    a = -1;
    return this;
  }

  /**
   * Sets the bit, so even timestamp 0 is written; after clear() the same 0 is not.
   */
  public Event setTimestamp(final long timestamp) {
    this.timestamp = timestamp;
    bitField0_ |= 0x00000001;
    return this;
  }

  public Event() {
    clear();
  }
}
