/*
 * Holds one optional Payload detail and converts it to and from the protobuf wire format as a
 * nested message on field 1. Presence is by null: writeTo and computeSerializedSize skip a null
 * detail, and clear sets it back to null.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Wrapper extends ApiRequest {
  // optional Payload detail = 1;
  public Payload detail;

  @Override
  public void writeTo(final ProtoWriter output) throws ProtoWriter.ProtoException {
    if (detail != null) {
      output.writeMessage(1, detail);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (detail != null) {
      size += ProtoWriter.computeMessageSize(1, detail);
    }
    return size;
  }

  @Override
  public Wrapper mergeFrom(final ProtoReader input) {
    while (true) {
      final int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        // Tag 0 ends input; any other unmatched tag goes to ProtoUtil.parseUnknownField, and a false result stops
        // parsing, keeping what was read so far.
        default: {
          if (!ProtoUtil.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
        case 10: {
          // Tag 10 (field 1, wire type 2) creates the Payload only if it is absent, so repeated
          // occurrences read into one object.
          if (detail == null) {
            detail = new Payload();
          }
          input.readMessage(detail);
          break;
        }
      }
    }
  }

  public Wrapper clear() {
    detail = null;
    cachedSize = -1;
    return this;
  }

  public Wrapper() {
    clear();
  }
}
