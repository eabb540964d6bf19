/*
 * Holds an optional int32 kind and two optional strings, title and description, and converts them
 * to and from the protobuf wire format. Each field has a bit in bitField0_ (0x1 kind, 0x2 title,
 * 0x4 description) that mergeFrom sets on reading it. writeTo and computeSerializedSize emit a
 * field only when its bit is set. No setters exist, so the fields are filled only by mergeFrom.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Record2 extends ApiRequest {
  /**
   * Passes a fresh Record2 and the bytes to ApiRequest.mergeFromBytes.
   */
  public static Record2 parseFrom(final byte[] data) {
    return ApiRequest.mergeFromBytes(new Record2(), data);
  }

  private int bitField0_;

  // optional int32 kind = 1;
  private int kind;

  // optional string title = 2;
  private String title;

  // optional string description = 3;
  private String description;

  @Override
  public void writeTo(final ProtoWriter output) throws ProtoWriter.ProtoException {
    if ((bitField0_ & 0x00000001) != 0) {
      output.writeInt32(1, kind);
    }
    if ((bitField0_ & 0x00000002) != 0) {
      output.writeString(2, title);
    }
    if ((bitField0_ & 0x00000004) != 0) {
      output.writeString(3, description);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if ((bitField0_ & 0x00000001) != 0) {
      size += ProtoWriter.computeInt32Size(1, kind);
    }
    if ((bitField0_ & 0x00000002) != 0) {
      size += ProtoWriter.computeStringSize(2, title);
    }
    if ((bitField0_ & 0x00000004) != 0) {
      size += ProtoWriter.computeStringSize(3, description);
    }
    return size;
  }

  @Override
  public Record2 mergeFrom(final ProtoReader input) {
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
        case 8: {
          // Only 0 through 3 are kept; for example, a parsed 4 leaves kind and bit 0x1 as they
          // were.
          final int kind = input.readInt32();
          // values outside the known range are ignored
          switch (kind) {
            case 0:
            case 1:
            case 2:
            case 3:
              this.kind = kind;
              bitField0_ |= 0x00000001;
              break;
            default:
              break;
          }
          break;
        }
        case 18: {
          title = input.readString();
          bitField0_ |= 0x00000002;
          break;
        }
        // Tag 26 is field 3 with wire type 2 (3 << 3 | 2), a length-delimited string.
        case 26: {
          description = input.readString();
          bitField0_ |= 0x00000004;
          break;
        }
      }
    }
  }

  public Record2 clear() {
    bitField0_ = 0;
    kind = 0;
    // Both strings reset to "", so the getters return "" rather than null after clear.
    title = "";
    description = "";
    cachedSize = -1;
    return this;
  }

  public String getDescription() {
    return description;
  }

  public int getKind() {
    return kind;
  }

  public String getTitle() {
    return title;
  }

  public Record2() {
    clear();
  }
}
