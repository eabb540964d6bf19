/*
 * Holds a Payload reference, a duration, a Batch2 and a repeated list of 64-bit offsets, and
 * converts them to and from the wire format. Duration presence rests on a bit flag set by
 * setDuration or by parsing, the nested messages on being non-null, and offsets on holding at
 * least one value. Offsets are always written unpacked under field 4, yet mergeFrom accepts both
 * the unpacked tag 32 and the packed tag 34 and appends either to the existing array.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Progress extends ApiRequest {
  private int bits;
  public Payload ref;
  private long duration;
  public Batch2 index;
  public long[] offsets;

  public Progress() {
    reset();
  }

  @Override protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (ref != null) {
      size += ProtoWriter.computeMessageSize(1, ref);
    }
    if ((bits & 0x1) != 0) {
      size += ProtoWriter.computeInt64Size(2, duration);
    }
    if (index != null) {
      size += ProtoWriter.computeMessageSize(3, index);
    }
    if (offsets != null && offsets.length > 0) {
      int data = 0;
      for (int i = 0; i < offsets.length; i++) {
        // Example: three offsets add their three varint value sizes here, plus 3 below, one byte
        // per element for tag 32, which fits in a single byte.
        data  += ProtoWriter.computeInt64SizeNoTag(offsets[i]);
      }
      size += data;
      size += 1 * offsets.length;
    }
    return size;
  }

  @Override public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
    if (ref != null) {
      output.writeMessage(1, ref);
    }
    if ((bits & 0x1) != 0) {
      output.writeInt64(2, duration);
    }
    if (index != null) {
      output.writeMessage(3, index);
    }
    if (offsets != null && offsets.length > 0) {
      for (int i = 0; i < offsets.length; i++) {
        output.writeInt64(4, offsets[i]);
      }
    }
    super.writeTo(output);
  }

  public Progress reset() {
    bits = 0;
    ref = null;
    duration = 0L;
    index = null;
    offsets = ProtoUtil.EMPTY_LONG_ARRAY;
    cachedSize = -1;
    return this;
  }

  /**
   * Setting any value, zero included, marks the duration present so writeTo emits field 2. It
   * returns this so calls can chain.
   */
  public Progress setDuration(long value) {
    duration = value;
    bits |= 0x1;
    return this;
  }

  @Override public Progress mergeFrom(ProtoReader input) {
    while(true) {
      int tag = input.readTag();
      switch (tag) {
        case 0: {
          return this;
        }
        case 10: {
          if (ref == null) {
            ref = new Payload();
          }
          input.readMessage(ref);
          break;
        }
        case 16: {
          duration = input.readInt64();
          bits |= 0x1;
          break;
        }
        case 26: {
          if (index == null) {
            index = new Batch2();
          }
          input.readMessage(index);
          break;
        }
        case 32: {
          int arrayLength = ProtoUtil.getRepeatedFieldArrayLength(input, 32);
          int i = offsets == null ? 0 : offsets.length;
          int newSize = i + arrayLength;
          long[] newArray = new long[newSize];
          if (i != 0) {
            System.arraycopy(offsets, 0, newArray, 0, i);
          }
          // readTag between elements swallows the next tag 32. The tag after the last element is
          // left for the outer loop.
          while (i < newSize - 1) {
            newArray[i] = input.readInt64();
            input.readTag();
            i++;
          }
          newArray[i] = input.readInt64();
          offsets = newArray;
          break;
        }
        case 34: {
          // packed encoding: count the values first, then rewind and read them
          int length = input.readRawVarint32();
          // pushLimit confines reads to the block's length bytes and returns the previous limit
          // for popLimit. arrayLimit holds the block's start position, which rewindToPosition
          // returns to. Example: a block holding two values gives count 2 and grows offsets by
          // two.
          int limit = input.pushLimit(length);
          int arrayLimit = input.getPosition();
          int count = 0;
          while (input.getBytesUntilLimit() > 0) {
            input.readInt64();
            count++;
          }
          input.rewindToPosition(arrayLimit);
          int i = offsets == null ? 0 : offsets.length;
          long[] newArray = new long[i + count];
          if (i != 0) {
            System.arraycopy(offsets, 0, newArray, 0, i);
          }
          while (i < newArray.length) {
            newArray[i] = input.readInt64();
            i++;
          }
          offsets = newArray;
          // Restores the outer limit saved by pushLimit once the block has been consumed.
          input.popLimit(limit);
          break;
        }
        default: {
          if (!ProtoUtil.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
      }
    }
  }
}
