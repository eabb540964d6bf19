/*
 * Carries a Payload reference plus start and end 64-bit values as fields 1 to 3, encoding and
 * decoding them in the wire format. start and end are written only when their bit is set, either
 * by setStart and setEnd or by parsing. So setStart(0) still sends field 2, while an untouched
 * start sends nothing.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Range extends ApiRequest {
  private int bits;
  public Payload ref;
  private long start;
  private long end;

  public Range() {
    reset();
  }

  @Override protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (ref != null) {
      size += ProtoWriter.computeMessageSize(1, ref);
    }
    if ((bits & 0x1) != 0) {
      size += ProtoWriter.computeInt64Size(2, start);
    }
    if ((bits & 0x2) != 0) {
      size += ProtoWriter.computeInt64Size(3, end);
    }
    return size;
  }

  @Override public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
    if (ref != null) {
      output.writeMessage(1, ref);
    }
    if ((bits & 0x1) != 0) {
      output.writeInt64(2, start);
    }
    if ((bits & 0x2) != 0) {
      output.writeInt64(3, end);
    }
    super.writeTo(output);
  }

  public Range reset() {
    bits = 0;
    ref = null;
    start = 0L;
    end = 0L;
    cachedSize = -1;
    return this;
  }

  /**
   * Returns this so calls chain. For example, new Range().setStart(5).setEnd(9) leaves bits at
   * 0x3.
   */
  public Range setStart(long value) {
    start = value;
    bits |= 0x1;
    return this;
  }

  public Range setEnd(long value) {
    end = value;
    bits |= 0x2;
    return this;
  }

  @Override public Range mergeFrom(ProtoReader input) {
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
        // Tag 16 is field 2 as a varint and tag 24 is field 3 as a varint. A later occurrence
        // overwrites the earlier value.
        case 16: {
          start = input.readInt64();
          bits |= 0x1;
          break;
        }
        case 24: {
          end = input.readInt64();
          bits |= 0x2;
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
