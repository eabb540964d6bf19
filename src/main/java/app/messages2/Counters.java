/*
 * Carries three optional int64 counters and converts them to and from the protobuf wire format.
 * Each field has its own bit in bitField0_ (0x1, 0x2, 0x4), set when mergeFrom reads its tag.
 * writeTo and computeSerializedSize emit a field only when its bit is set, so a counter that was
 * never read is left out rather than written as zero. No setters exist, so the bits change only
 * through mergeFrom and clear.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Counters extends ApiRequest {
  private int bitField0_;

  // optional int64 first = 1;
  private long first;

  // optional int64 second = 2;
  private long second;

  // optional int64 third = 3;
  private long third;

  @Override
  public void writeTo(final ProtoWriter output) throws ProtoWriter.ProtoException {
    if ((bitField0_ & 0x00000001) != 0) {
      output.writeInt64(1, first);
    }
    if ((bitField0_ & 0x00000002) != 0) {
      output.writeInt64(2, second);
    }
    if ((bitField0_ & 0x00000004) != 0) {
      output.writeInt64(3, third);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if ((bitField0_ & 0x00000001) != 0) {
      size += ProtoWriter.computeInt64Size(1, first);
    }
    if ((bitField0_ & 0x00000002) != 0) {
      size += ProtoWriter.computeInt64Size(2, second);
    }
    if ((bitField0_ & 0x00000004) != 0) {
      size += ProtoWriter.computeInt64Size(3, third);
    }
    return size;
  }

  @Override
  public Counters mergeFrom(final ProtoReader input) {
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
        // Tags are field << 3 with wire type 0 (varint): 8 is field 1, 16 is field 2 and 24 is
        // field 3. A repeated tag overwrites the earlier value.
        case 8: {
          first = input.readInt64();
          bitField0_ |= 0x00000001;
          break;
        }
        case 16: {
          second = input.readInt64();
          bitField0_ |= 0x00000002;
          break;
        }
        case 24: {
          third = input.readInt64();
          bitField0_ |= 0x00000004;
          break;
        }
      }
    }
  }

  public Counters clear() {
    bitField0_ = 0;
    first = 0L;
    second = 0L;
    third = 0L;
    cachedSize = -1;
    return this;
  }

  public long getSecond() {
    return second;
  }

  public long getFirst() {
    return first;
  }

  public long getThird() {
    return third;
  }

  public Counters() {
    clear();
  }
}
