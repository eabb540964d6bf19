package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.c_2;
import i6.e_2;
import i6.g_2;

public final class Stats extends e_2 {
  private static volatile Stats[] emptyInstances;

  /**
   * Returns the same zero-length array to every caller, created once under the lock on c_2.c.
   */
  public static Stats[] getEmptyArray() {
    if (emptyInstances == null) {
      synchronized (c_2.c) {
        if (emptyInstances == null) {
          emptyInstances = new Stats[]{};
        }
      }
    }
    return emptyInstances;
  }

  /**
   * Bits: 0x1 timestamp, 0x2 count, 0x4 flags. Only parsing sets them; Stats has no setters.
   */
  private int bitField0_;

  // optional int64 timestamp = 1;
  private long timestamp;

  // optional int32 count = 2;
  private int count;

  // optional int32 flags = 3;
  private int flags;

  @Override
  public void j(final b_2 output) throws b_2.a_2 {
    if ((bitField0_ & 0x00000001) != 0) {
      output.P(1, timestamp);
    }
    if ((bitField0_ & 0x00000002) != 0) {
      output.N(2, count);
    }
    if ((bitField0_ & 0x00000004) != 0) {
      output.N(3, flags);
    }
    super.j(output);
  }

  @Override
  protected int b() {
    int size = super.b();
    if ((bitField0_ & 0x00000001) != 0) {
      size += b_2.l(1, timestamp);
    }
    if ((bitField0_ & 0x00000002) != 0) {
      size += b_2.j(2, count);
    }
    if ((bitField0_ & 0x00000004) != 0) {
      size += b_2.j(3, flags);
    }
    return size;
  }

  @Override
  public Stats e(final a_2 input) {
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
        // Tags 8, 16 and 24 are fields 1, 2 and 3 with wire type 0; a later occurrence overwrites
        // the value.
        case 8: {
          timestamp = input.m();
          bitField0_ |= 0x00000001;
          break;
        }
        case 16: {
          count = input.l();
          bitField0_ |= 0x00000002;
          break;
        }
        case 24: {
          flags = input.l();
          bitField0_ |= 0x00000004;
          break;
        }
      }
    }
  }

  public Stats clear() {
    bitField0_ = 0;
    timestamp = 0L;
    count = 0;
    flags = 0;
    a = -1;
    return this;
  }

  /**
   * Getters return 0 both when a field was never read and when it was read as 0.
   */
  public long getTimestamp() {
    return timestamp;
  }

  public int getCount() {
    return count;
  }

  public int getFlags() {
    return flags;
  }

  public Stats() {
    clear();
  }
}
