/*
 * Holds an optional Payload detail and an optional string name and converts them to and from the
 * protobuf wire format. detail is present when non-null. name is present when bit 0x1 of
 * bitField0_ is set, either by setName or by reading tag 18 (field 2, wire type 2), and only then
 * does writeTo emit it.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;
import java.util.Objects;

public final class NamedDetail extends ApiRequest {
  private int bitField0_;

  // optional Payload detail = 1;
  public Payload detail;

  // optional string name = 2;
  private String name;

  @Override
  public void writeTo(final ProtoWriter output) throws ProtoWriter.ProtoException {
    if (detail != null) {
      output.writeMessage(1, detail);
    }
    if ((bitField0_ & 0x00000001) != 0) {
      output.writeString(2, name);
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
      size += ProtoWriter.computeStringSize(2, name);
    }
    return size;
  }

  @Override
  public NamedDetail mergeFrom(final ProtoReader input) {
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
          name = input.readString();
          bitField0_ |= 0x00000001;
          break;
        }
      }
    }
  }

  public NamedDetail clear() {
    bitField0_ = 0;
    detail = null;
    // clear sets name to "" and clears the bit, so getName returns "" rather than null while
    // nothing is set, and that empty string is not written.
    name = "";
    cachedSize = -1;
    return this;
  }

  public String getName() {
    return name;
  }

  public NamedDetail setName(final String name) {
    // A null name throws NullPointerException before the bit is set.
    this.name = Objects.requireNonNull(name);
    bitField0_ |= 0x00000001;
    return this;
  }

  public NamedDetail() {
    clear();
  }
}
