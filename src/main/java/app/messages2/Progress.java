package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.e_2;
import i6.g_2;

public final class Progress extends e_2 {
  private int bits;
  public Payload ref;
  private long duration;
  public Batch2 index;
  public long[] offsets;

  public Progress() {
    reset();
  }

  @Override protected int b() {
    int size = super.b();
    if (ref != null) {
      size += b_2.n(1, ref);
    }
    if ((bits & 0x1) != 0) {
      size += b_2.l(2, duration);
    }
    if (index != null) {
      size += b_2.n(3, index);
    }
    // offsets is written unpacked, with one tag per element. Field 4 as a varint has tag 32, which
    // fits in one byte, so each element adds 1 byte on top of its value. For example, three
    // offsets add 3 tag bytes.
    if (offsets != null && offsets.length > 0) {
      int data = 0;
      for (int i = 0; i < offsets.length; i++) {
        data  += b_2.m(offsets[i]);
      }
      size += data;
      size += 1 * offsets.length;
    }
    return size;
  }

  @Override public void j(b_2 output) throws b_2.a_2 {
    if (ref != null) {
      output.R(1, ref);
    }
    if ((bits & 0x1) != 0) {
      output.P(2, duration);
    }
    if (index != null) {
      output.R(3, index);
    }
    if (offsets != null && offsets.length > 0) {
      for (int i = 0; i < offsets.length; i++) {
        output.P(4, offsets[i]);
      }
    }
    super.j(output);
  }

  public Progress reset() {
    bits = 0;
    ref = null;
    duration = 0L;
    index = null;
    offsets = g_2.b;
    a = -1;
    return this;
  }

  /**
   * Setting the bit ensures a duration of 0 is still written.
   */
  public Progress setDuration(long value) {
    duration = value;
    bits |= 0x1;
    return this;
  }

  @Override public Progress e(a_2 input) {
    while(true) {
      int tag = input.v();
      switch (tag) {
        case 0: {
          return this;
        }
        case 10: {
          if (ref == null) {
            ref = new Payload();
          }
          input.n(ref);
          break;
        }
        case 16: {
          duration = input.m();
          bits |= 0x1;
          break;
        }
        case 26: {
          if (index == null) {
            index = new Batch2();
          }
          input.n(index);
          break;
        }
        // This is the unpacked form of field 4, tag 32 = (4 << 3) | 0. New values append after
        // those already held.
        case 32: {
          int arrayLength = g_2.a(input, 32);
          int i = offsets == null ? 0 : offsets.length;
          int newSize = i + arrayLength;
          long[] newArray = new long[newSize];
          if (i != 0) {
            System.arraycopy(offsets, 0, newArray, 0, i);
          }
          while (i < newSize - 1) {
            newArray[i] = input.m();
            input.v();
            i++;
          }
          newArray[i] = input.m();
          offsets = newArray;
          break;
        }
        // This is the packed form of the same field, tag 34 = (4 << 3) | 2. Both forms append to
        // offsets, so a mix of them is accepted.
        case 34: {
          // packed encoding: count the values first, then rewind and read them
          int length = input.s();
          int limit = input.g(length);
          int arrayLimit = input.c();
          int count = 0;
          while (input.b() > 0) {
            input.m();
            count++;
          }
          // The position saved before counting is handed back here, so the second pass rereads the
          // same bytes.
          input.z(arrayLimit);
          int i = offsets == null ? 0 : offsets.length;
          long[] newArray = new long[i + count];
          if (i != 0) {
            System.arraycopy(offsets, 0, newArray, 0, i);
          }
          while (i < newArray.length) {
            newArray[i] = input.m();
            i++;
          }
          offsets = newArray;
          // Once all packed values are read, the value saved before reading them is handed back.
          input.f(limit);
          break;
        }
        default: {
          if (!g_2.e(input, tag)) {
            return this;
          }
          break;
        }
      }
    }
  }
}
