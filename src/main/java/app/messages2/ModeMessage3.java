/*
 * Wraps a single enum-like mode, protobuf field 1, that only decoding can fill. parseFrom builds a
 * new instance from bytes, and getMode is the sole accessor. With no setter, only mergeFrom sets
 * the presence bit, so an instance built in code writes nothing but the inherited part.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class ModeMessage3 extends ApiRequest {
  private int hasBits;
  private int mode;

  public ModeMessage3() {
    clear();
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if ((hasBits & 0x00000001) != 0) {
      size += ProtoWriter.computeInt32Size(1, mode);
    }
    return size;
  }

  @Override
  public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
    if ((hasBits & 0x00000001) != 0) {
      output.writeInt32(1, mode);
    }
    super.writeTo(output);
  }

  public ModeMessage3 clear() {
    hasBits = 0;
    mode = 0;
    cachedSize = -1;
    return this;
  }

  public int getMode() {
    return mode;
  }

  @Override
  public ModeMessage3 mergeFrom(ProtoReader input) {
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
        case 8: {
          int value = input.readInt32();
          // Values outside 0 to 2 are dropped, so getMode returns the last accepted value, or 0 if
          // none came.
          switch (value) {
            case 0:
            case 1:
            case 2:{
              mode = value;
              hasBits |= 0x00000001;
            }
          }
          break;
        }
      }
    }
  }

  public static ModeMessage3 parseFrom(byte[] data)
          {
    return ApiRequest.mergeFromBytes(new ModeMessage3(),
        data);
  }
}
