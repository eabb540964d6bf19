/*
 * Holds a nested item, a byte-string label and a public int array, encoded as protobuf fields 1, 2
 * and 3. writeTo() always writes field 3 unpacked, one tag per element. mergeFrom accepts it both
 * unpacked (tag 24) and packed (tag 26) and appends decoded values to whatever values already
 * holds.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class IntListMessage extends ApiRequest {
  public Payload item;
  /**
   * Public and assignable; the size and write paths treat null the same as an empty array.
   */
  public int[] values;
  private int hasBits;
  private byte[] label;

  public IntListMessage() {
    clear();
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (item != null) {
      size += ProtoWriter.computeMessageSize(1, item);
    }
    if ((hasBits & 0x00000001) != 0) {
      size += ProtoWriter.computeBytesSize(2, label);
    }

    // values is an array of ints.
    if (values != null && values.length > 0) {
      int dataSize = 0;
      for (int i = 0; i < values.length; i++) {
        dataSize += ProtoWriter.computeInt32SizeNoTag(values[i]);
      }
      size += (dataSize);
      size += 1 * values.length;
    }

    return size;
  }

  @Override
  public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
    if (item != null) {
      output.writeMessage(1, item);
    }
    if ((hasBits & 0x00000001) != 0) {
      output.writeBytes(2, label);
    }

    if (values != null && values.length > 0) {
      for (int i = 0; i < values.length; i++) {
        // Written unpacked, with tag 24 before every element, which is what the per-element byte
        // in computeSerializedSize() counts.
        output.writeInt32(3, values[i]);
      }
    }

    super.writeTo(output);
  }

  public IntListMessage clear() {
    hasBits = 0;
    item = null;
    label = ProtoUtil.EMPTY_BYTES;
    values = ProtoUtil.EMPTY_INT_ARRAY;
    cachedSize = -1;
    return this;
  }

  @Override
  public IntListMessage mergeFrom(ProtoReader input) {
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
        case 10: {
          if (item == null) {
            item = new Payload();
          }
          input.readMessage(item);
          break;
        }
        case 18: {
          label = input.readBytes();
          hasBits |= 0x00000001;
          break;
        }
        case 24: {
          // The loop reads a value and then consumes the following tag, relying on that tag being
          // 24. The last value is read without a tag, so the outer loop sees the next field's tag.
          // Two existing values plus three new entries give an array of 5.
          int arrayLength = ProtoUtil.getRepeatedFieldArrayLength(input, 24);
          int i = values == null ? 0 : values.length;
          int[] newArray = new int[i + arrayLength];
          if (i != 0) {
            System.arraycopy(values, 0, newArray, 0, i);
          }
          for (; i < newArray.length - 1; i++) {
            newArray[i] = input.readInt32();
            input.readTag();
          }
          newArray[i] = input.readInt32();
          values = newArray;
          break;
        }
        case 26: {
          // Packed values: count them first, then rewind and read them.
          int length = input.readRawVarint32();
          // pushLimit stops reads at the end of the packed block. The first pass only counts
          // values, rewindToPosition returns to the block start, and popLimit afterwards restores
          // the outer limit. A 3-byte block holding 1, 2 and 3 counts 3 and appends them.
          int limit = input.pushLimit(length);
          int arrayLength = 0;
          int startPos = input.getPosition();
          while (input.getBytesUntilLimit() > 0) {
            input.readInt32();
            arrayLength++;
          }
          input.rewindToPosition(startPos);
          int i = values == null ? 0 : values.length;
          int[] newArray = new int[i + arrayLength];
          if (i != 0) {
            System.arraycopy(values, 0, newArray, 0, i);
          }
          for (; i < newArray.length; i++) {
            newArray[i] = input.readInt32();
          }
          values = newArray;
          input.popLimit(limit);
          break;
        }
      }
    }
  }

  /**
   * The array is stored as given, not copied, and bit 0x1 makes field 2 be written even when the
   * array is empty.
   */
  public IntListMessage setLabel(byte[] value) {
    if (value == null) {
      throw new NullPointerException();
    }
    label = value;
    hasBits |= 0x00000001;
    return this;
  }
}
