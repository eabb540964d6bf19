package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.e_2;
import i6.g_2;

/**
 * spans (field 2) and links (field 3) are repeated. startTime and endTime use bits 0x001 and
 * 0x002. metadata counts as present when it is non-null.
 */
public final class TraceRecord extends e_2 {

  private int bitField0;
  /** 1 */
  public Payload metadata;
  /** 2 */
  public Metrics[] spans;
  /** 3 */
  public DeviceDataProto[] links;
  /** 4 */
  private long startTime;
  /** 5 */
  private long endTime;

  public TraceRecord() { clear(); }

  public static TraceRecord parseFrom(byte[] data) {
    return e_2.f(new TraceRecord(), data);
  }

  @Override public void j(b_2 out)
      throws b_2.a_2 {
    if (metadata != null) out.R(1, metadata);
    // Null entries are skipped here and in b() alike, so an array with holes writes only its
    // non-null elements.
    if (spans != null && spans.length > 0)
      for (int idx = 0; idx < spans.length; idx++) {
        Metrics step = spans[idx];
        if (step != null) out.R(2, step);
      }
    if (links != null && links.length > 0)
      for (int idx = 0; idx < links.length; idx++) {
        DeviceDataProto guide = links[idx];
        if (guide != null) out.R(3, guide);
      }
    if ((bitField0 & 0x001) != 0) out.P(4, startTime);
    if ((bitField0 & 0x002) != 0) out.P(5, endTime);
    super.j(out);
  }

  /**
   * Must test exactly the same conditions as j, or the size disagrees with the bytes written.
   */
  @Override protected int b() {
    int size = super.b();
    if (metadata != null)
      size += b_2.n(1, metadata);
    if (spans != null && spans.length > 0)
      for (int idx = 0; idx < spans.length; idx++) {
        Metrics birth = spans[idx];
        if (birth != null) size += b_2.n(2, birth);
      }
    if (links != null && links.length > 0)
      for (int idx = 0; idx < links.length; idx++) {
        DeviceDataProto idea = links[idx];
        if (idea != null) size += b_2.n(3, idea);
      }
    if ((bitField0 & 0x001) != 0)
      size += b_2.l(4, startTime);
    if ((bitField0 & 0x002) != 0)
      size += b_2.l(5, endTime);
    return size;
  }

  /**
   * Arrays reset to the shared empty arrays rather than null, so their length can be read without
   * a null check.
   */
  public TraceRecord clear() {
    bitField0 = 0;
    metadata = null;
    spans = Metrics.emptyArray();
    links = DeviceDataProto.emptyArray();
    startTime = 0L;
    endTime = 0L;
    a = -1;
    return this;
  }

  public long getEndTime() { return endTime; }

  public long getStartTime() { return startTime; }

  @Override public TraceRecord e(a_2 in) {
    for (;;) {
      int tag = in.v();
      switch (tag) {
        case 0:
          return this;
        case 10:
          // An existing metadata object is reused, so a second field 1 is read into the same
          // instance.
          if (metadata == null) metadata = new Payload();
          in.n(metadata);
          break;
        // Tag 18 is field 2 (2 << 3 | 2). Decoded spans go after any already held, so repeats
        // accumulate: two existing plus three new gives five.
        case 18: {
          int count = g_2.a(in, 18);
          Metrics[] values = spans;
          int countValues = values == null ? 0 : values.length;
          int classTotal = count + countValues;
          Metrics[] types = new Metrics[classTotal];
          if (countValues != 0)
            System.arraycopy(values, 0, types, 0, countValues);
          while (countValues < classTotal - 1) {
            types[countValues] = new Metrics();
            in.n(types[countValues]);
            in.v();
            ++countValues;
          }
          types[countValues] = new Metrics();
          in.n(types[countValues]);
          spans = types;
          break;
        }
        // Tag 26 is field 3. It uses the same append pattern for links.
        case 26: {
          int count = g_2.a(in, 26);
          DeviceDataProto[] values = links;
          int countValues = values == null ? 0 : values.length;
          int points = count + countValues;
          DeviceDataProto[] devices = new DeviceDataProto[points];
          if (countValues != 0)
            System.arraycopy(values, 0, devices, 0, countValues);
          while (countValues < points - 1) {
            devices[countValues] = new DeviceDataProto();
            in.n(devices[countValues]);
            in.v();
            ++countValues;
          }
          devices[countValues] = new DeviceDataProto();
          in.n(devices[countValues]);
          links = devices;
          break;
        }
        // Tags 32 and 40 are fields 4 and 5 as varints.
        case 32:
          startTime = in.m();
          bitField0 |= 0x001;
          break;
        case 40:
          endTime = in.m();
          bitField0 |= 0x002;
          break;
        default:
          if (!g_2.e(in, tag))
            return this;
      }
    }
  }

  public TraceRecord setEndTime(long endTime) {
    this.endTime = endTime;
    bitField0 |= 0x002;
    return this;
  }

  public TraceRecord setStartTime(long startTime) {
    this.startTime = startTime;
    bitField0 |= 0x001;
    return this;
  }

}
