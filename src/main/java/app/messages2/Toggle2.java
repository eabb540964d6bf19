/*
 * Holds an optional Payload detail and an optional int32 enabled and converts them to and from the
 * protobuf wire format. detail is present when non-null. enabled is present when bit 0x1 of
 * bitField0_ is set, either by setEnabled or by a tag 16 value that mergeFrom accepts.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Toggle2 extends ApiRequest {
  private int bitField0_;

  // optional Payload detail = 1;
  public Payload detail;

  // optional int32 enabled = 2;
  private int enabled;

  @Override
  public void writeTo(final ProtoWriter output) throws ProtoWriter.ProtoException {
    if (detail != null) {
      output.writeMessage(1, detail);
    }
    if ((bitField0_ & 0x00000001) != 0) {
      output.writeInt32(2, enabled);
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
      size += ProtoWriter.computeInt32Size(2, enabled);
    }
    return size;
  }

  @Override
  public Toggle2 mergeFrom(final ProtoReader input) {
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
          // Only 0 and 1 are kept; for example, a parsed 2 leaves enabled and its bit unchanged
          // and is not written out again.
          final int enabled = input.readInt32();
          // values outside the known range are ignored
          switch (enabled) {
            case 0:
            case 1:
              this.enabled = enabled;
              bitField0_ |= 0x00000001;
              break;
            default:
              break;
          }
          break;
        }
      }
    }
  }

  public Toggle2 clear() {
    bitField0_ = 0;
    detail = null;
    enabled = 0;
    cachedSize = -1;
    return this;
  }

  /**
   * Stores any int without the 0-or-1 check that mergeFrom applies, and sets the bit so writeTo
   * emits it.
   */
  public Toggle2 setEnabled(final int enabled) {
    this.enabled = enabled;
    bitField0_ |= 0x00000001;
    return this;
  }

  public Toggle2() {
    clear();
  }
}
