package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.e_2;
import i6.g_2;

public final class CounterRecord2 extends e_2 {
  public Payload payload;
  /**
   * Bits: 0x1 startTime, 0x2 count, 0x4 endTime. payload has no bit; null means absent.
   */
  private int hasBits;
  private long startTime;
  private int count;
  private long endTime;

  public CounterRecord2() {
    clear();
  }

  @Override
  protected int b() {
    int size = super.b();
    if (payload != null) {
      size += b_2.n(1, payload);
    }
    if ((hasBits & 0x00000001) != 0) {
      size += b_2.l(2, startTime);
    }
    if ((hasBits & 0x00000002) != 0) {
      size += b_2.j(3, count);
    }
    if ((hasBits & 0x00000004) != 0) {
      size += b_2.l(4, endTime);
    }
    return size;
  }

  /**
   * Writes fields 1 to 4 in number order, then the inherited part. b() must count the same fields
   * under the same conditions.
   */
  @Override
  public void j(b_2 output) throws b_2.a_2 {
    if (payload != null) {
      output.R(1, payload);
    }
    if ((hasBits & 0x00000001) != 0) {
      output.P(2, startTime);
    }
    if ((hasBits & 0x00000002) != 0) {
      output.N(3, count);
    }
    if ((hasBits & 0x00000004) != 0) {
      output.P(4, endTime);
    }
    super.j(output);
  }

  public CounterRecord2 clear() {
    hasBits = 0;
    payload = null;
    startTime = 0L;
    count = 0;
    endTime = 0L;
    a = -1;
    return this;
  }

  @Override
  public CounterRecord2 e(a_2 input) {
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
        // A repeated field 1 is read into the same Payload instance.
        case 10: {
          if (payload == null) {
            payload = new Payload();
          }
          input.n(payload);
          break;
        }
        case 16: {
          startTime = input.m();
          hasBits |= 0x00000001;
          break;
        }
        // Tag 24 is field 3 as a varint (3 << 3 | 0).
        case 24: {
          count = input.l();
          hasBits |= 0x00000002;
          break;
        }
        case 32: {
          endTime = input.m();
          hasBits |= 0x00000004;
          break;
        }
      }
    }
  }

  public CounterRecord2 setEndTime(long value) {
    endTime = value;
    hasBits |= 0x00000004;
    return this;
  }

  public CounterRecord2 setStartTime(long value) {
    startTime = value;
    hasBits |= 0x00000001;
    return this;
  }

  public CounterRecord2 setCount(int value) {
    count = value;
    hasBits |= 0x00000002;
    return this;
  }

}
