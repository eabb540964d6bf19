/*
 * Holds a nested payload message and three scalar fields, encoded as protobuf fields 1 to 4.
 * Setters and mergeFrom record in hasBits which scalars are present. computeSerializedSize() and
 * writeTo() include a scalar only when its bit is set and payload only when it is non-null.
 * mergeFrom layers the input onto the current values.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class CounterRecord2 extends ApiRequest {
  public Payload payload;
  /**
   * Presence bits: 0x1 startTime, 0x2 count, 0x4 endTime.
   */
  private int hasBits;
  private long startTime;
  private int count;
  private long endTime;

  public CounterRecord2() {
    clear();
  }

  @Override
  protected int computeSerializedSize() {
    // Example: with only setCount(3), the total is the inherited size plus 2, one byte for tag 24
    // and one for the varint 3.
    int size = super.computeSerializedSize();
    if (payload != null) {
      size += ProtoWriter.computeMessageSize(1, payload);
    }
    if ((hasBits & 0x00000001) != 0) {
      size += ProtoWriter.computeInt64Size(2, startTime);
    }
    if ((hasBits & 0x00000002) != 0) {
      size += ProtoWriter.computeInt32Size(3, count);
    }
    if ((hasBits & 0x00000004) != 0) {
      size += ProtoWriter.computeInt64Size(4, endTime);
    }
    return size;
  }

  /**
   * Writes fields 1 to 4 in number order, then the inherited part. computeSerializedSize() must count the same fields
   * under the same conditions.
   */
  @Override
  public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
    if (payload != null) {
      output.writeMessage(1, payload);
    }
    if ((hasBits & 0x00000001) != 0) {
      output.writeInt64(2, startTime);
    }
    if ((hasBits & 0x00000002) != 0) {
      output.writeInt32(3, count);
    }
    if ((hasBits & 0x00000004) != 0) {
      output.writeInt64(4, endTime);
    }
    super.writeTo(output);
  }

  public CounterRecord2 clear() {
    hasBits = 0;
    payload = null;
    startTime = 0L;
    count = 0;
    endTime = 0L;
    cachedSize = -1;
    return this;
  }

  @Override
  public CounterRecord2 mergeFrom(ProtoReader input) {
    // Tags 16, 24 and 32 are fields 2, 3 and 4 as varints. Tag 10 is the length-delimited payload,
    // merged into any existing instance. A tag of 0, or a false result from
    // ProtoUtil.parseUnknownField, ends the read.
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        default: {
          if (!ProtoUtil.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
        case 10: {
          if (payload == null) {
            payload = new Payload();
          }
          input.readMessage(payload);
          break;
        }
        case 16: {
          startTime = input.readInt64();
          hasBits |= 0x00000001;
          break;
        }
        case 24: {
          count = input.readInt32();
          hasBits |= 0x00000002;
          break;
        }
        case 32: {
          endTime = input.readInt64();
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

  /**
   * startTime and endTime are independent fields; nothing here checks their order.
   */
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
