/*
 * Pairs a Payload reference (field 1) with an Interval (field 2), and converts them to and from
 * the wire format. Both are optional nested messages that count as present when non-null.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Request extends ApiRequest {
  public Payload ref;
  public Interval config;

  /**
   * reset leaves both fields null, so a new Request writes nothing of its own.
   */
  public Request() {
    reset();
  }

  @Override protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (ref != null) {
      size += ProtoWriter.computeMessageSize(1, ref);
    }
    if (config != null) {
      size += ProtoWriter.computeMessageSize(2, config);
    }
    return size;
  }

  /**
   * ref is written before config, in field order, and inherited content from super.writeTo follows
   * both.
   */
  @Override public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
    if (ref != null) {
      output.writeMessage(1, ref);
    }
    if (config != null) {
      output.writeMessage(2, config);
    }
    super.writeTo(output);
  }

  public Request reset() {
    ref = null;
    config = null;
    cachedSize = -1;
    return this;
  }

  @Override public Request mergeFrom(ProtoReader input) {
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
        // Tag 18 is field 2, length-delimited. A repeated occurrence merges into the existing
        // Interval instead of replacing it.
        case 18: {
          if (config == null) {
            config = new Interval();
          }
          input.readMessage(config);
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
