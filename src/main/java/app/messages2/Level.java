/*
 * Holds one optional int32 level and converts it to and from the protobuf wire format. mergeFrom
 * accepts only 0 through 4 for tag 8. Bit 0x1 of bitField0_ marks the field present, and writeTo
 * and computeSerializedSize emit it only when that bit is set.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Level extends ApiRequest {
  public static Level parseFrom(final byte[] data) {
    return ApiRequest.mergeFromBytes(new Level(), data);
  }

  private int bitField0_;

  // optional int32 level = 1;
  private int level;

  @Override
  public void writeTo(final ProtoWriter output) throws ProtoWriter.ProtoException {
    if ((bitField0_ & 0x00000001) != 0) {
      output.writeInt32(1, level);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if ((bitField0_ & 0x00000001) != 0) {
      size += ProtoWriter.computeInt32Size(1, level);
    }
    return size;
  }

  @Override
  public Level mergeFrom(final ProtoReader input) {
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
          // For example, a parsed 7 falls to the default branch: the bit stays as it was and level
          // keeps its previous value, so the 7 is dropped rather than written back out.
          final int level = input.readInt32();
          // values outside the known range are ignored
          switch (level) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
              this.level = level;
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

  public Level clear() {
    bitField0_ = 0;
    level = 0;
    cachedSize = -1;
    return this;
  }

  /**
   * Returns 0 both after clear and when no accepted value was read.
   */
  public int getLevel() {
    return level;
  }

  public Level() {
    clear();
  }
}
