/*
 * Holds a start and end time in milliseconds plus an int32 count and offset as fields 1 to 4, with
 * a presence bitmask deciding which are sized and written. set fills all four fields and marks
 * them present at once, mergeFrom marks only the fields it reads, and reset clears values and
 * bits. A shared empty array is available for repeated fields of this type.
 */
package app.messages2;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import java.io.IOException;

public final class TimeRange extends MessageNano {
  private static volatile TimeRange[] emptyInstances;

  private long startMillis;
  private int count;
  private int offset;
  private long endMillis;
  /**
   * Bits 0x1 to 0x8 follow field numbers 1 to 4, so 0xF means all four are present.
   */
  private int presence;

  public TimeRange() {
    reset();
  }

  /**
   * Creates one shared zero-length array lazily with double-checked locking. Volatile makes the
   * published array visible to other threads.
   */
  public static TimeRange[] emptyArray() {
    // Lazily initialize the empty array
    if (emptyInstances == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (emptyInstances == null) {
          emptyInstances = new TimeRange[0];
        }
      }
    }
    return emptyInstances;
  }

  @Override protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    // int64 and int32 are varints, so small values are short: startMillis 1 costs one tag byte
    // plus one value byte. A negative int32 offset takes ten value bytes because it is
    // sign-extended.
    if ((presence & 0x1) != 0) size += CodedOutputByteBufferNano.computeInt64Size(1, startMillis);
    if ((presence & 0x2) != 0) size += CodedOutputByteBufferNano.computeInt32Size(2, count);
    if ((presence & 0x4) != 0) size += CodedOutputByteBufferNano.computeInt32Size(3, offset);
    if ((presence & 0x8) != 0) size += CodedOutputByteBufferNano.computeInt64Size(4, endMillis);
    return size;
  }

  @Override public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if ((presence & 0x1) != 0) output.writeInt64(1, startMillis);
    if ((presence & 0x2) != 0) output.writeInt32(2, count);
    if ((presence & 0x4) != 0) output.writeInt32(3, offset);
    if ((presence & 0x8) != 0) output.writeInt64(4, endMillis);
    super.writeTo(output);
  }

  public TimeRange reset() {
    startMillis = 0L;
    count = 0;
    offset = 0;
    endMillis = 0L;
    presence = 0;
    cachedSize = -1;
    return this;
  }

  /**
   * There is no partial form: all four fields are marked present even when zero, so set(0, 0, 0,
   * 0) still writes four fields.
   */
  public TimeRange set(long startMillis, int count, int offset, long endMillis) {
    this.startMillis = startMillis;
    this.count = count;
    this.offset = offset;
    this.endMillis = endMillis;
    presence = 0xF;
    return this;
  }

  public int getCount() {
    return count;
  }

  public int getOffset() {
    return offset;
  }

  public long getStartMillis() {
    return startMillis;
  }

  public long getEndMillis() {
    return endMillis;
  }

  @Override public TimeRange mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0: return this;
        // All four fields use wire type 0, so their tags are 8, 16, 24 and 32.
        case 8: {
          startMillis = input.readInt64();
          presence |= 0x1;
          break;
        }
        case 16: {
          count = input.readInt32();
          presence |= 0x2;
          break;
        }
        case 24: {
          offset = input.readInt32();
          presence |= 0x4;
          break;
        }
        case 32: {
          endMillis = input.readInt64();
          presence |= 0x8;
          break;
        }
        default: {
          if (!WireFormatNano.parseUnknownField(input, tag)) return this;
        }
      }
    }
  }
}
