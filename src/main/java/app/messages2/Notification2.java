/*
 * Holds an optional Payload detail, an optional string title and an optional int64 priority, and
 * converts them to and from the protobuf wire format. detail is present when non-null. title and
 * priority each have a bit in bitField0_ (0x1 and 0x2), set by setTitle and setPriority or by
 * mergeFrom on tags 18 and 24. writeTo and computeSerializedSize check the same conditions in the
 * same field order, so the computed size matches the bytes written.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;
import java.util.Objects;

public final class Notification2 extends ApiRequest {
  private int bitField0_;

  // optional Payload detail = 1;
  public Payload detail;

  // optional string title = 2;
  private String title;

  // optional int64 priority = 3;
  private long priority;

  @Override
  public void writeTo(final ProtoWriter output) throws ProtoWriter.ProtoException {
    if (detail != null) {
      output.writeMessage(1, detail);
    }
    if ((bitField0_ & 0x00000001) != 0) {
      output.writeString(2, title);
    }
    if ((bitField0_ & 0x00000002) != 0) {
      output.writeInt64(3, priority);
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
      size += ProtoWriter.computeStringSize(2, title);
    }
    if ((bitField0_ & 0x00000002) != 0) {
      size += ProtoWriter.computeInt64Size(3, priority);
    }
    return size;
  }

  @Override
  public Notification2 mergeFrom(final ProtoReader input) {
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
          title = input.readString();
          bitField0_ |= 0x00000001;
          break;
        }
        // Tag 24 is field 3 with wire type 0 (3 << 3 | 0); a repeated tag keeps only the last
        // value.
        case 24: {
          priority = input.readInt64();
          bitField0_ |= 0x00000002;
          break;
        }
      }
    }
  }

  public Notification2 clear() {
    bitField0_ = 0;
    detail = null;
    // title starts as "" with its bit clear, so it is not written until it is set or parsed.
    title = "";
    priority = 0L;
    cachedSize = -1;
    return this;
  }

  public Notification2 setTitle(final String title) {
    // requireNonNull throws before the bit is set, so a null title leaves the message unchanged.
    this.title = Objects.requireNonNull(title);
    bitField0_ |= 0x00000001;
    return this;
  }

  public Notification2 setPriority(final long priority) {
    this.priority = priority;
    bitField0_ |= 0x00000002;
    return this;
  }

  public Notification2() {
    clear();
  }
}
