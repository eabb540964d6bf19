/*
 * Holds an optional Payload detail and an optional string label and converts them to and from the
 * protobuf wire format. detail is present when non-null. label is present when bit 0x1 of
 * bitField0_ is set, which happens in setLabel and when mergeFrom reads tag 18 (field 2, wire type
 * 2).
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;
import java.util.Objects;

public final class LabeledDetail extends ApiRequest {
  private int bitField0_;

  // optional Payload detail = 1;
  public Payload detail;

  // optional string label = 2;
  private String label;

  @Override
  public void writeTo(final ProtoWriter output) throws ProtoWriter.ProtoException {
    if (detail != null) {
      output.writeMessage(1, detail);
    }
    if ((bitField0_ & 0x00000001) != 0) {
      output.writeString(2, label);
    }
    super.writeTo(output);
  }

  /**
   * Uses the same conditions as writeTo, so the size matches what writeTo writes; change both together.
   */
  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (detail != null) {
      size += ProtoWriter.computeMessageSize(1, detail);
    }
    if ((bitField0_ & 0x00000001) != 0) {
      size += ProtoWriter.computeStringSize(2, label);
    }
    return size;
  }

  @Override
  public LabeledDetail mergeFrom(final ProtoReader input) {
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
        case 18: {
          label = input.readString();
          bitField0_ |= 0x00000001;
          break;
        }
      }
    }
  }

  public LabeledDetail clear() {
    bitField0_ = 0;
    detail = null;
    // label starts as the empty string, so getLabel returns "" rather than null until a value is
    // set or parsed; the presence bit is cleared, so that empty string is not written.
    label = "";
    cachedSize = -1;
    return this;
  }

  public String getLabel() {
    return label;
  }

  public LabeledDetail setLabel(final String label) {
    // Rejects null with a NullPointerException before the bit is touched, so a failed call leaves
    // the message unchanged.
    this.label = Objects.requireNonNull(label);
    bitField0_ |= 0x00000001;
    return this;
  }

  public LabeledDetail() {
    clear();
  }
}
