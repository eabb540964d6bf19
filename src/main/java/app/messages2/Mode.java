/*
 * Holds one optional int32 mode and converts it to and from the protobuf wire format. Bit 0x1 of
 * bitField0_ marks mode present. writeTo and computeSerializedSize emit it only then, and getMode
 * returns 0 when it is absent.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Mode extends ApiRequest {
  public static Mode parseFrom(final byte[] data) {
    return ApiRequest.mergeFromBytes(new Mode(), data);
  }

  private int bitField0_;

  // optional int32 mode = 1;
  private int mode;

  @Override
  public void writeTo(final ProtoWriter output) throws ProtoWriter.ProtoException {
    if ((bitField0_ & 0x00000001) != 0) {
      output.writeInt32(1, mode);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if ((bitField0_ & 0x00000001) != 0) {
      size += ProtoWriter.computeInt32Size(1, mode);
    }
    return size;
  }

  @Override
  public Mode mergeFrom(final ProtoReader input) {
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
          // Only 0, 1 and 2 are kept from input; for example, a parsed 5 leaves both mode and the
          // bit unchanged.
          final int mode = input.readInt32();
          // values outside the known range are ignored
          switch (mode) {
            case 0:
            case 1:
            case 2:
              this.mode = mode;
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

  public Mode clear() {
    bitField0_ = 0;
    mode = 0;
    cachedSize = -1;
    return this;
  }

  /**
   * Stores any int and sets the bit; no range check is done here, unlike the one in mergeFrom.
   */
  public Mode setMode(int mode) {
    this.mode = mode;
    bitField0_ |= 0x00000001;
    return this;
  }

  public int getMode() {
    return mode;
  }

  public Mode() {
    clear();
  }
}
