/*
 * Wraps one enum-like level, encoded as protobuf field 1, with a presence bit so that an explicit
 * 0 is still written. parseFrom decodes a byte array into a new instance through
 * ApiRequest.mergeFromBytes.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class LevelMessage extends ApiRequest {
  private int hasBits;
  private int level;

  public LevelMessage() {
    clear();
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if ((hasBits & 0x00000001) != 0) {
      size += ProtoWriter.computeInt32Size(1, level);
    }
    return size;
  }

  @Override
  public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
    if ((hasBits & 0x00000001) != 0) {
      output.writeInt32(1, level);
    }
    super.writeTo(output);
  }

  public LevelMessage clear() {
    hasBits = 0;
    level = 0;
    cachedSize = -1;
    return this;
  }

  @Override
  public LevelMessage mergeFrom(ProtoReader input) {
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
          // Only 0, 1 and 2 are taken from input. A 3 is dropped, and level keeps its prior value
          // and bit. setLevel has no such check.
          switch (value) {
            case 0:
            case 1:
            case 2:{
              level = value;
              hasBits |= 0x00000001;
            }
          }
          break;
        }
      }
    }
  }

  public LevelMessage setLevel(int level) {
    this.level = level;
    hasBits |= 0x00000001;
    return this;
  }

  public int getLevel() {
    return level;
  }

  /**
   * A fresh instance is used, so the result starts from the defaults and holds only what data
   * supplies.
   */
  public static LevelMessage parseFrom(byte[] data)
          {
    return ApiRequest.mergeFromBytes(new LevelMessage(),
        data);
  }
}
