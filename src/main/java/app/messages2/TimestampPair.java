/*
 * Holds a creation time, an update time and a deleted flag as fields 1 to 3, with a presence
 * bitmask deciding which are sized and written. set assigns all three and marks them present, and
 * mergeFrom marks each field it reads. parseBytes hands building a fresh instance from bytes to
 * ApiRequest.mergeFromBytes.
 */
package app.messages2;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import java.io.IOException;

import proto.ApiRequest;

public final class TimestampPair extends MessageNano {
  private long updatedAt;
  private long createdAt;
  private boolean deleted;
  /**
   * Bit 0x1 is createdAt (field 1), 0x2 is updatedAt and 0x4 is deleted. Field numbers do not
   * follow declaration order, where updatedAt comes first.
   */
  private int presence;

  public TimestampPair() {
    reset();
  }

  /**
   * Unlike the other parseBytes methods, it declares no checked exception, so how bad input is
   * reported depends on ApiRequest.mergeFromBytes.
   */
  public static TimestampPair parseBytes(byte[] data) {
    return ApiRequest.mergeFromBytes(new TimestampPair(), data);
  }

  @Override protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if ((presence & 0x1) != 0) size += CodedOutputByteBufferNano.computeInt64Size(1, createdAt);
    if ((presence & 0x2) != 0) size += CodedOutputByteBufferNano.computeInt64Size(2, updatedAt);
    if ((presence & 0x4) != 0) size += CodedOutputByteBufferNano.computeBoolSize(3, deleted);
    return size;
  }

  @Override public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if ((presence & 0x1) != 0) output.writeInt64(1, createdAt);
    if ((presence & 0x2) != 0) output.writeInt64(2, updatedAt);
    if ((presence & 0x4) != 0) output.writeBool(3, deleted);
    super.writeTo(output);
  }

  public TimestampPair reset() {
    updatedAt = 0L;
    createdAt = 0L;
    deleted = false;
    presence = 0;
    cachedSize = -1;
    return this;
  }

  /**
   * Takes createdAt before updatedAt, matching field numbers rather than the order the fields are
   * declared in.
   */
  public TimestampPair set(long createdAt, long updatedAt, boolean deleted) {
    this.createdAt = createdAt;
    this.updatedAt = updatedAt;
    this.deleted = deleted;
    presence = 0x7;
    return this;
  }

  public boolean getDeleted() {
    return deleted;
  }

  public long getUpdatedAt() {
    return updatedAt;
  }

  public long getCreatedAt() {
    return createdAt;
  }

  @Override public TimestampPair mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0: return this;
        // Tags 8, 16 and 24 are fields 1, 2 and 3 as varints, so a deleted flag sent as true
        // arrives as tag 24 followed by value 1.
        case 8: {
          createdAt = input.readInt64();
          presence |= 0x1;
          break;
        }
        case 16: {
          updatedAt = input.readInt64();
          presence |= 0x2;
          break;
        }
        case 24: {
          deleted = input.readBool();
          presence |= 0x4;
          break;
        }
        default: {
          if (!WireFormatNano.parseUnknownField(input, tag)) return this;
        }
      }
    }
  }
}
