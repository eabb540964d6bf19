package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.c_2;
import i6.e_2;
import i6.g_2;

public final class EventStamp extends e_2 {

  private int bitField0;
  private long timestamp;
  private String host;
  private String region;

  public EventStamp() { clear(); }

  /**
   * volatile is required for the double-checked lock below. Without it, another thread could see
   * the reference before the array is fully published.
   */
  private static volatile EventStamp[] emptyArrayCache;
  /**
   * Returns one shared zero-length array created on first use. Being empty, it cannot be altered
   * by any caller.
   */
  public static EventStamp[] emptyArray() {
    if (emptyArrayCache == null) {
      synchronized (c_2.c) {
        if (emptyArrayCache == null) {
          emptyArrayCache = new EventStamp[0];
        }
      }
    }
    return emptyArrayCache;
  }

  @Override protected int b() {
    int size = super.b();
    if ((bitField0 & 0x001) != 0)
      size += b_2.l(1, timestamp);
    if ((bitField0 & 0x002) != 0)
      size += b_2.r(2, host);
    if ((bitField0 & 0x004) != 0)
      size += b_2.r(3, region);
    return size;
  }

  @Override public void j(b_2 out)
      throws b_2.a_2 {
    if ((bitField0 & 0x001) != 0)
      out.P(1, timestamp);
    if ((bitField0 & 0x002) != 0)
      out.b0(2, host);
    if ((bitField0 & 0x004) != 0)
      out.b0(3, region);
    super.j(out);
  }

  public EventStamp clear() {
    bitField0 = 0;
    timestamp = 0L;
    host = "";
    region = "";
    a = -1;
    return this;
  }

  public String getRegion() { return region; }

  public long getTimestamp() { return timestamp; }

  public String getHost() { return host; }

  @Override public EventStamp e(a_2 in) {
    for (;;) {
      int tag = in.v();
      switch (tag) {
        case 0:
          return this;
        // Tag 8 is field 1 as a varint.
        case 8:
          timestamp = in.m();
          bitField0 |= 0x001;
          break;
        case 18:
          host = in.u();
          bitField0 |= 0x002;
          break;
        case 26:
          region = in.u();
          bitField0 |= 0x004;
          break;
        default:
          if (!g_2.e(in, tag))
            return this;
      }
    }
  }

  public EventStamp setHost(String host) {
    if (host == null) throw null;
    this.host = host;
    bitField0 |= 0x002;
    return this;
  }

  public EventStamp setRegion(String region) {
    if (region == null) throw null;
    this.region = region;
    bitField0 |= 0x004;
    return this;
  }

  /**
   * There is no null check because the value is primitive. Setting 0 still sets the bit, so a zero
   * timestamp is written.
   */
  public EventStamp setTimestamp(long timestamp) {
    this.timestamp = timestamp;
    bitField0 |= 0x001;
    return this;
  }

}
