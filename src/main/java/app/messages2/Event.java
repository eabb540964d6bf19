/*
 * Holds an optional Payload detail and an optional int64 timestamp and converts them to and from
 * the protobuf wire format. detail counts as present when non-null. timestamp uses bit 0x1 of
 * bitField0_, set by setTimestamp or by reading tag 16, and writeTo and computeSerializedSize emit
 * it only then.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Event extends ApiRequest {
  private int bitField0_;

  // optional Payload detail = 1;
  public Payload detail;

  // optional int64 timestamp = 2;
  private long timestamp;

  @Override
  public void writeTo(final ProtoWriter output) throws ProtoWriter.ProtoException {
    if (detail != null) {
      output.writeMessage(1, detail);
    }
    if ((bitField0_ & 0x00000001) != 0) {
      output.writeInt64(2, timestamp);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (detail != null) {
      size += ProtoWriter.computeMessageSize(1, detail);
    }
    if ((bitField0_ & 0x00000001) != 0) {
      size += ProtoWriter.computeInt64Size(2, timestamp);
    }
    return size;
  }

  @Override
  public Event mergeFrom(final ProtoReader input) {
    while (true) {
      final int tag = input.readTag();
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
          // Tag 10 is field 1 with wire type 2 (length-delimited). The Payload is created only if
          // absent, so a repeated tag reads into the existing one.
          if (detail == null) {
            detail = new Payload();
          }
          input.readMessage(detail);
          break;
        }
        case 16: {
          timestamp = input.readInt64();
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
    cachedSize = -1;
    return this;
  }

  /**
   * Sets the presence bit, so even setTimestamp(0) makes writeTo emit field 2 with a zero value.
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
