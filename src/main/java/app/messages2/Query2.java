/*
 * Wraps a single optional Payload as field 1 and moves it to and from the wire format; ref being
 * non-null is the only presence test.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Query2 extends ApiRequest {
  public Payload ref;

  public Query2() {
    reset();
  }

  /**
   * The size covers field 1 only when ref is non-null, matching the check in writeTo, plus
   * whatever the inherited size adds.
   */
  @Override protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (ref != null) {
      size += ProtoWriter.computeMessageSize(1, ref);
    }
    return size;
  }

  @Override public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
    if (ref != null) {
      output.writeMessage(1, ref);
    }
    super.writeTo(output);
  }

  public Query2 reset() {
    ref = null;
    cachedSize = -1;
    return this;
  }

  @Override public Query2 mergeFrom(ProtoReader input) {
    while(true) {
      int tag = input.readTag();
      switch (tag) {
        // A zero tag marks the end of input and returns the message as built so far.
        case 0: {
          return this;
        }
        case 10: {
          // Repeated occurrences of field 1 reuse the existing Payload instance.
          if (ref == null) {
            ref = new Payload();
          }
          input.readMessage(ref);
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
