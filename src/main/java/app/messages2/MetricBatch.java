/*
 * Message holding four repeated nested-message lists (points, deltas and extras of Interval,
 * samples of ItemList4) and three optional numbers with presence bits in bitField0. writeTo and
 * computeSerializedSize walk the arrays in the same order and skip null entries, so the size
 * matches the bytes. mergeFrom appends parsed elements to the current arrays instead of replacing
 * them. A fresh parse therefore needs a cleared instance, which the constructor and parseFrom
 * provide.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class MetricBatch extends ApiRequest {
  /**
   * Bit 0x001 marks timestamp, 0x002 count and 0x004 dropped.
   */
  private int bitField0;
  /** 1 */
  public Interval[] points;
  /** 2 */
  private long timestamp;
  /** 3 */
  private int count;
  private int dropped;
  /** 5 */
  public Interval[] deltas;
  public Interval[] extras;
  /** 7 */
  public ItemList4[] samples;

  public MetricBatch() { clear(); }

  public static MetricBatch parseFrom(byte[] data) {
    return ApiRequest.mergeFromBytes(
        new MetricBatch(), data);
  }

  @Override public void writeTo(ProtoWriter out)
    throws ProtoWriter.ProtoException {
    // Each non-null element is written as its own field-1 message; a null slot is skipped without
    // error.
    if (points != null && points.length > 0)
      for (int slot = 0; slot < points.length; slot++) {
        Interval step = points[slot];
        if (step != null) out.writeMessage(1, step);
      }
    // The scalars sit between fields 1 and 5 so the output stays in field-number order.
    if ((bitField0 & 0x001) != 0) out.writeInt64(2, timestamp);
    if ((bitField0 & 0x002) != 0) out.writeInt32(3, count);
    if ((bitField0 & 0x004) != 0) out.writeInt32(4, dropped);
    if (deltas != null && deltas.length > 0)
      for (int slot = 0; slot < deltas.length; slot++) {
        Interval trend = deltas[slot];
        if (trend != null) out.writeMessage(5, trend);
      }
    if (extras != null && extras.length > 0)
      for (int slot = 0; slot < extras.length; slot++) {
        Interval idea = extras[slot];
        if (idea != null) out.writeMessage(6, idea);
      }
    if (samples != null && samples.length > 0)
      for (int slot = 0; slot < samples.length; slot++) {
        ItemList4 stride = samples[slot];
        if (stride != null) out.writeMessage(7, stride);
      }
    super.writeTo(out);
  }

  /**
   * Conditions must mirror writeTo exactly so the size matches the output.
   */
  @Override protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    // Null slots are skipped as in writeTo: with two non-null points and one null, only two
    // message sizes are added.
    if (points != null && points.length > 0)
      for (int n = 0; n < points.length; n++) {
        Interval idea = points[n];
        if (idea != null) size += ProtoWriter.computeMessageSize(1, idea);
      }
    if ((bitField0 & 0x001) != 0)
      size += ProtoWriter.computeInt64Size(2, timestamp);
    if ((bitField0 & 0x002) != 0)
      size += ProtoWriter.computeInt32Size(3, count);
    if ((bitField0 & 0x004) != 0)
      size += ProtoWriter.computeInt32Size(4, dropped);
    if (deltas != null && deltas.length > 0)
      for (int n = 0; n < deltas.length; n++) {
        Interval device = deltas[n];
        if (device != null) size += ProtoWriter.computeMessageSize(5, device);
      }
    if (extras != null && extras.length > 0)
      for (int n = 0; n < extras.length; n++) {
        Interval conclusion = extras[n];
        if (conclusion != null) size += ProtoWriter.computeMessageSize(6, conclusion);
      }
    if (samples != null && samples.length > 0)
      for (int n = 0; n < samples.length; n++) {
        ItemList4 analysis = samples[n];
        if (analysis != null) size += ProtoWriter.computeMessageSize(7, analysis);
      }
    return size;
  }

  /**
   * Arrays reset to shared empty arrays, not null, so the loops in writeTo and computeSerializedSize() see length 0.
   */
  public MetricBatch clear() {
    bitField0 = 0;
    points = Interval.emptyArray();
    timestamp = 0L;
    count = 0;
    dropped = 0;
    deltas = Interval.emptyArray();
    extras = Interval.emptyArray();
    samples = ItemList4.emptyArray();
    cachedSize = -1;
    return this;
  }

  /**
   * Getters ignore the presence bits, so an unset field reads as 0.
   */
  public int getDropped() { return dropped; }

  public int getCount() { return count; }

  public long getTimestamp() { return timestamp; }

  @Override public MetricBatch mergeFrom(ProtoReader in) {
    for (;;) {
      int tag = in.readTag();
      switch (tag) {
        case 0:
          return this;
        case 10: {
          // Tag 10 is field 1, length-delimited. This local count, like those in the other braced
          // cases, hides the field only inside its block; case 24 still assigns the field.
          int count = ProtoUtil.getRepeatedFieldArrayLength(in, 10);
          Interval[] values = points;
          int size = values == null ? 0 : values.length;
          int classTotal = count + size;
          Interval[] types = new Interval[classTotal];
          if (size != 0)
            System.arraycopy(values, 0, types, 0, size);
          // Appends after the existing entries. With 1 held and count 2, classTotal is 3: index 1
          // is read, then readTag consumes the next tag, and index 2 is read last, leaving the
          // following tag for the outer loop.
          while (size < classTotal - 1) {
            types[size] = new Interval();
            in.readMessage(types[size]);
            in.readTag();
            ++size;
          }
          // Each element is a new Interval, so entries already in points are kept unchanged rather
          // than merged into.
          types[size] = new Interval();
          in.readMessage(types[size]);
          points = types;
          break;
        }
        // Tags 16, 24 and 32 are fields 2, 3 and 4 as varints (n << 3 | 0).
        case 16:
          timestamp = in.readInt64();
          bitField0 |= 0x001;
          break;
        case 24:
          count = in.readInt32();
          bitField0 |= 0x002;
          break;
        case 32:
          dropped = in.readInt32();
          bitField0 |= 0x004;
          break;
        case 42: {
          // Tag 42 is field 5; it fills deltas with the same append pattern as field 1.
          int count = ProtoUtil.getRepeatedFieldArrayLength(in, 42);
          Interval[] values = deltas;
          int size = values == null ? 0 : values.length;
          int classTotal = count + size;
          Interval[] types = new Interval[classTotal];
          if (size != 0)
            System.arraycopy(values, 0, types, 0, size);
          while (size < classTotal - 1) {
            types[size] = new Interval();
            in.readMessage(types[size]);
            in.readTag();
            ++size;
          }
          types[size] = new Interval();
          in.readMessage(types[size]);
          deltas = types;
          break;
        }
        case 50: {
          // Tag 50 is field 6; it fills extras with the same append pattern.
          int count = ProtoUtil.getRepeatedFieldArrayLength(in, 50);
          Interval[] values = extras;
          int size = values == null ? 0 : values.length;
          int classTotal = count + size;
          Interval[] types = new Interval[classTotal];
          if (size != 0)
            System.arraycopy(values, 0, types, 0, size);
          while (size < classTotal - 1) {
            types[size] = new Interval();
            in.readMessage(types[size]);
            in.readTag();
            ++size;
          }
          types[size] = new Interval();
          in.readMessage(types[size]);
          extras = types;
          break;
        }
        case 58: {
          // Tag 58 is field 7; it builds new ItemList4 elements and appends them to samples.
          int count = ProtoUtil.getRepeatedFieldArrayLength(in, 58);
          ItemList4[] values = samples;
          int size = values == null ? 0 : values.length;
          int classTotal = count + size;
          ItemList4[] types = new ItemList4[classTotal];
          if (size != 0)
            System.arraycopy(values, 0, types, 0, size);
          while (size < classTotal - 1) {
            types[size] = new ItemList4();
            in.readMessage(types[size]);
            in.readTag();
            ++size;
          }
          types[size] = new ItemList4();
          in.readMessage(types[size]);
          samples = types;
          break;
        }
        // Unlisted tags go to ProtoUtil.parseUnknownField. A false result ends the parse and returns the partly filled
        // message.
        default:
          if (!ProtoUtil.parseUnknownField(in, tag))
            return this;
      }
    }
  }

}
