package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.c_2;
import i6.e_2;
import i6.g_2;

public final class TaggedEntry extends e_2 {
  private static volatile TaggedEntry[] emptyCache;
  /**
   * One bit per scalar field: 0x1 timestamp, 0x2 name, 0x4 title, 0x8 enabled. A field is written
   * only when its bit is set, so after a setter call it is written even if it holds its default
   * value.
   */
  private int hasBits;
  private long timestamp;
  private boolean enabled;
  private String title;
  private String name;

  public TaggedEntry() {
    clear();
  }

  /**
   * All callers share one zero-length array. Double-checked locking creates it once, and volatile
   * makes the assigned reference visible to threads that skip the lock.
   */
  public static TaggedEntry[] emptyArray() {
    if (emptyCache == null) {
      synchronized (c_2.c) {
        if (emptyCache == null) {
          emptyCache = new TaggedEntry[0];
        }
      }
    }
    return emptyCache;
  }

  @Override
  protected int b() {
    int size = super.b();
    if ((hasBits & 0x00000001) != 0) {
      size += b_2.l(1, timestamp);
    }
    if ((hasBits & 0x00000002) != 0) {
      size += b_2.r(2, name);
    }
    if ((hasBits & 0x00000004) != 0) {
      size += b_2.r(3, title);
    }
    if ((hasBits & 0x00000008) != 0) {
      size += b_2.b(4, enabled);
    }
    return size;
  }

  @Override
  public void j(b_2 output) throws b_2.a_2 {
    if ((hasBits & 0x00000001) != 0) {
      output.P(1, timestamp);
    }
    if ((hasBits & 0x00000002) != 0) {
      output.b0(2, name);
    }
    if ((hasBits & 0x00000004) != 0) {
      output.b0(3, title);
    }
    if ((hasBits & 0x00000008) != 0) {
      output.F(4, enabled);
    }
    super.j(output);
  }

  /**
   * Strings reset to empty rather than null, and all has-bits clear, so nothing is written until a
   * setter or parse sets a bit.
   */
  public TaggedEntry clear() {
    hasBits = 0;
    timestamp = 0L;
    name = "";
    title = "";
    enabled = false;
    a = -1;
    return this;
  }

  @Override
  public TaggedEntry e(a_2 input) {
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
        case 8: {
          timestamp = input.m();
          hasBits |= 0x00000001;
          break;
        }
        case 18: {
          name = input.u();
          hasBits |= 0x00000002;
          break;
        }
        case 26: {
          title = input.u();
          hasBits |= 0x00000004;
          break;
        }
        case 32: {
          enabled = input.h();
          hasBits |= 0x00000008;
          break;
        }
      }
    }
  }

  public long getTimestamp() {
    return timestamp;
  }

  public TaggedEntry setTimestamp(long value) {
    timestamp = value;
    hasBits |= 0x00000001;
    return this;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public TaggedEntry setEnabled(boolean value) {
    enabled = value;
    hasBits |= 0x00000008;
    return this;
  }

  public String getTitle() {
    return title;
  }

  /**
   * Null is rejected; the unset default is the empty string.
   */
  public TaggedEntry setTitle(String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    title = value;
    hasBits |= 0x00000004;
    return this;
  }

  public String getName() {
    return name;
  }

  public TaggedEntry setName(String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    name = value;
    hasBits |= 0x00000002;
    return this;
  }

}
