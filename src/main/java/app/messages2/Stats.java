/*
 * Holds an optional int64 timestamp and two optional int32 values, count and flags, and converts
 * them to and from the protobuf wire format. Bits 0x1, 0x2 and 0x4 of bitField0_ mark the three
 * fields present. mergeFrom sets these bits on tags 8, 16 and 24, and writeTo and
 * computeSerializedSize emit only the fields whose bit is set. There are no setters, so the values
 * come only from parsing.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoLock;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Stats extends ApiRequest {
  private static volatile Stats[] emptyInstances;

  /**
   * Returns the same zero-length array to every caller, created once under the lock on ProtoLock.LOCK.
   */
  public static Stats[] getEmptyArray() {
    // The first unlocked read is the fast path. The volatile field makes a published array visible
    // to other threads, and the recheck under the lock keeps a racing caller from replacing it.
    if (emptyInstances == null) {
      synchronized (ProtoLock.LOCK) {
        if (emptyInstances == null) {
          emptyInstances = new Stats[]{};
        }
      }
    }
    return emptyInstances;
  }

  private int bitField0_;

  // optional int64 timestamp = 1;
  private long timestamp;

  // optional int32 count = 2;
  private int count;

  // optional int32 flags = 3;
  private int flags;

  @Override
  public void writeTo(final ProtoWriter output) throws ProtoWriter.ProtoException {
    if ((bitField0_ & 0x00000001) != 0) {
      output.writeInt64(1, timestamp);
    }
    if ((bitField0_ & 0x00000002) != 0) {
      output.writeInt32(2, count);
    }
    if ((bitField0_ & 0x00000004) != 0) {
      output.writeInt32(3, flags);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if ((bitField0_ & 0x00000001) != 0) {
      size += ProtoWriter.computeInt64Size(1, timestamp);
    }
    if ((bitField0_ & 0x00000002) != 0) {
      // computeInt32Size is used for count, matching writeInt32 in writeTo, so the computed size
      // agrees with the written bytes.
      size += ProtoWriter.computeInt32Size(2, count);
    }
    if ((bitField0_ & 0x00000004) != 0) {
      size += ProtoWriter.computeInt32Size(3, flags);
    }
    return size;
  }

  @Override
  public Stats mergeFrom(final ProtoReader input) {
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
          timestamp = input.readInt64();
          bitField0_ |= 0x00000001;
          break;
        }
        case 16: {
          count = input.readInt32();
          bitField0_ |= 0x00000002;
          break;
        }
        case 24: {
          flags = input.readInt32();
          bitField0_ |= 0x00000004;
          break;
        }
      }
    }
  }

  public Stats clear() {
    bitField0_ = 0;
    timestamp = 0L;
    count = 0;
    flags = 0;
    cachedSize = -1;
    return this;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public int getCount() {
    return count;
  }

  public int getFlags() {
    return flags;
  }

  public Stats() {
    clear();
  }
}
