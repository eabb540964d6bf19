/*
 * Holds a 2D float point with an optional int index and converts it to and from the protobuf wire
 * format. writeTo and computeSerializedSize follow the same field order and conditions, and
 * mergeFrom reads tags until the input ends. Bit 0x1 of bitField0_ records whether index was set;
 * x and y have no such flag.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoLock;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Coordinate extends ApiRequest {
  private static volatile Coordinate[] emptyInstances;

  /**
   * Double-checked: the volatile field lets the unlocked first read see a fully built array, and
   * the second check under ProtoLock.LOCK keeps two racing callers from each creating one.
   */
  public static Coordinate[] getEmptyArray() {
    if (emptyInstances == null) {
      synchronized (ProtoLock.LOCK) {
        if (emptyInstances == null) {
          emptyInstances = new Coordinate[]{};
        }
      }
    }
    return emptyInstances;
  }

  private int bitField0_;

  // float x = 1;
  public float x;

  // float y = 2;
  public float y;

  // optional int32 index = 3;
  private int index;

  @Override
  public void writeTo(final ProtoWriter output) throws ProtoWriter.ProtoException {
    // x and y are written even when 0.0, unlike index, which is written only after setIndex or a
    // parsed tag 24.
    output.writeFloat(1, x);
    output.writeFloat(2, y);
    if ((bitField0_ & 0x00000001) != 0) {
      output.writeInt32(3, index);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    size += ProtoWriter.computeFloatSize(1, x);
    size += ProtoWriter.computeFloatSize(2, y);
    if ((bitField0_ & 0x00000001) != 0) {
      size += ProtoWriter.computeInt32Size(3, index);
    }
    return size;
  }

  @Override
  public Coordinate mergeFrom(final ProtoReader input) {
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
        // Tag 13 is field 1 with wire type 5 (1 << 3 | 5), the fixed 32-bit type used for floats;
        // 21 is field 2 in the same way.
        case 13: {
          x = input.readFloat();
          break;
        }
        case 21: {
          y = input.readFloat();
          break;
        }
        case 24: {
          index = input.readInt32();
          bitField0_ |= 0x00000001;
          break;
        }
      }
    }
  }

  public Coordinate clear() {
    bitField0_ = 0;
    x = 0.0F;
    y = 0.0F;
    index = 0;
    cachedSize = -1;
    return this;
  }

  public int getIndex() {
    return index;
  }

  public Coordinate setIndex(final int index) {
    this.index = index;
    bitField0_ |= 0x00000001;
    return this;
  }

  public Coordinate() {
    clear();
  }
}
