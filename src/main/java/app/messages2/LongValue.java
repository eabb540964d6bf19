/*
 * Holds an optional Payload detail and an optional int64 value and converts them to and from the
 * protobuf wire format. detail is present when non-null. value is present when bit 0x1 of
 * bitField0_ is set, either by setValue or by reading tag 16 (field 2, varint).
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class LongValue extends ApiRequest {
  private int bitField0_;

  // optional Payload detail = 1;
  public Payload detail;

  // optional int64 value = 2;
  private long value;

  @Override
  public void writeTo(final ProtoWriter output) throws ProtoWriter.ProtoException {
    if (detail != null) {
      output.writeMessage(1, detail);
    }
    if ((bitField0_ & 0x00000001) != 0) {
      output.writeInt64(2, value);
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
      size += ProtoWriter.computeInt64Size(2, value);
    }
    return size;
  }

  @Override
  public LongValue mergeFrom(final ProtoReader input) {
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
          if (detail == null) {
            detail = new Payload();
          }
          input.readMessage(detail);
          break;
        }
        case 16: {
          // A later tag 16 overwrites an earlier one; the bit only records that some value was
          // seen.
          value = input.readInt64();
          bitField0_ |= 0x00000001;
          break;
        }
      }
    }
  }

  public LongValue clear() {
    bitField0_ = 0;
    detail = null;
    value = 0L;
    cachedSize = -1;
    return this;
  }

  /**
   * Always sets the bit, so setValue(0) still makes writeTo emit field 2.
   */
  public LongValue setValue(final long value) {
    this.value = value;
    bitField0_ |= 0x00000001;
    return this;
  }

  public LongValue() {
    clear();
  }
}
