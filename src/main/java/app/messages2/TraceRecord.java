/*
 * Trace message with a nested Payload, repeated Metrics spans, repeated DeviceDataProto links and
 * two optional int64 times, startTime and endTime. parseFrom builds a fresh instance from bytes
 * through ApiRequest.mergeFromBytes. mergeFrom merges into metadata and appends to the two arrays.
 * writeTo and computeSerializedSize emit or count the same fields in field-number order.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class TraceRecord extends ApiRequest {

  /**
   * Only startTime (0x001) and endTime (0x002) have bits; the message and array fields count as
   * present when non-null or non-empty.
   */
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
    return ApiRequest.mergeFromBytes(new TraceRecord(), data);
  }

  @Override public void writeTo(ProtoWriter out)
      throws ProtoWriter.ProtoException {
    if (metadata != null) out.writeMessage(1, metadata);
    // Null entries are skipped here and in computeSerializedSize() alike, so an array with holes writes only its
    // non-null elements.
    if (spans != null && spans.length > 0)
      for (int idx = 0; idx < spans.length; idx++) {
        Metrics step = spans[idx];
        if (step != null) out.writeMessage(2, step);
      }
    if (links != null && links.length > 0)
      for (int idx = 0; idx < links.length; idx++) {
        DeviceDataProto guide = links[idx];
        if (guide != null) out.writeMessage(3, guide);
      }
    // The times are written only when set, so a time set to 0 through a setter is written but one
    // left by clear() is not.
    if ((bitField0 & 0x001) != 0) out.writeInt64(4, startTime);
    if ((bitField0 & 0x002) != 0) out.writeInt64(5, endTime);
    super.writeTo(out);
  }

  /**
   * Must test exactly the same conditions as writeTo, or the size disagrees with the bytes written.
   */
  @Override protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (metadata != null)
      size += ProtoWriter.computeMessageSize(1, metadata);
    if (spans != null && spans.length > 0)
      for (int idx = 0; idx < spans.length; idx++) {
        Metrics birth = spans[idx];
        if (birth != null) size += ProtoWriter.computeMessageSize(2, birth);
      }
    if (links != null && links.length > 0)
      for (int idx = 0; idx < links.length; idx++) {
        DeviceDataProto idea = links[idx];
        if (idea != null) size += ProtoWriter.computeMessageSize(3, idea);
      }
    if ((bitField0 & 0x001) != 0)
      size += ProtoWriter.computeInt64Size(4, startTime);
    if ((bitField0 & 0x002) != 0)
      size += ProtoWriter.computeInt64Size(5, endTime);
    return size;
  }

  public TraceRecord clear() {
    bitField0 = 0;
    metadata = null;
    spans = Metrics.emptyArray();
    links = DeviceDataProto.emptyArray();
    startTime = 0L;
    endTime = 0L;
    cachedSize = -1;
    return this;
  }

  /**
   * These return 0L when unset, as clear() leaves them.
   */
  public long getEndTime() { return endTime; }

  public long getStartTime() { return startTime; }

  @Override public TraceRecord mergeFrom(ProtoReader in) {
    for (;;) {
      int tag = in.readTag();
      switch (tag) {
        case 0:
          return this;
        case 10:
          // An existing Payload is kept, so repeated field-1 entries merge into one object.
          if (metadata == null) metadata = new Payload();
          in.readMessage(metadata);
          break;
        case 18: {
          // Tag 18 is field 2, length-delimited, and new Metrics go after the current spans. With
          // 0 held and count 1, the while loop does not run, and the single element is read at
          // index 0 without consuming the next tag.
          int count = ProtoUtil.getRepeatedFieldArrayLength(in, 18);
          Metrics[] values = spans;
          int countValues = values == null ? 0 : values.length;
          int classTotal = count + countValues;
          Metrics[] types = new Metrics[classTotal];
          if (countValues != 0)
            System.arraycopy(values, 0, types, 0, countValues);
          while (countValues < classTotal - 1) {
            types[countValues] = new Metrics();
            in.readMessage(types[countValues]);
            // Consumes the tag in front of the next element in this run; the last element skips
            // this step so the outer loop reads the tag that follows.
            in.readTag();
            ++countValues;
          }
          types[countValues] = new Metrics();
          in.readMessage(types[countValues]);
          spans = types;
          break;
        }
        case 26: {
          // Tag 26 is field 3; links grows the same way with new DeviceDataProto elements.
          int count = ProtoUtil.getRepeatedFieldArrayLength(in, 26);
          DeviceDataProto[] values = links;
          int countValues = values == null ? 0 : values.length;
          int points = count + countValues;
          DeviceDataProto[] devices = new DeviceDataProto[points];
          if (countValues != 0)
            System.arraycopy(values, 0, devices, 0, countValues);
          while (countValues < points - 1) {
            devices[countValues] = new DeviceDataProto();
            in.readMessage(devices[countValues]);
            in.readTag();
            ++countValues;
          }
          devices[countValues] = new DeviceDataProto();
          in.readMessage(devices[countValues]);
          links = devices;
          break;
        }
        // Tags 32 and 40 are fields 4 and 5 as varints.
        case 32:
          startTime = in.readInt64();
          bitField0 |= 0x001;
          break;
        case 40:
          endTime = in.readInt64();
          bitField0 |= 0x002;
          break;
        default:
          if (!ProtoUtil.parseUnknownField(in, tag))
            return this;
      }
    }
  }

  /**
   * Also sets the presence bit, so endTime is written even when it is 0.
   */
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
