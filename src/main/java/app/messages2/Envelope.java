/*
 * Pairs an optional EventInfo header with an optional KeyValue checksum and converts both to and
 * from the protobuf wire format as nested messages. Presence is tracked by null rather than by a
 * bit field: writeTo and computeSerializedSize skip a null field, and clear sets both back to
 * null.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Envelope extends ApiRequest {
  /**
   * Builds a new Envelope and hands it, with the bytes, to ApiRequest.mergeFromBytes, returning
   * what that call returns.
   */
  public static Envelope parseFrom(final byte[] data) {
    return ApiRequest.mergeFromBytes(new Envelope(), data);
  }

  // optional EventInfo header = 1;
  public EventInfo header;

  // optional KeyValue checksum = 2;
  public KeyValue checksum;

  @Override
  public void writeTo(final ProtoWriter output) throws ProtoWriter.ProtoException {
    if (header != null) {
      output.writeMessage(1, header);
    }
    if (checksum != null) {
      output.writeMessage(2, checksum);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (header != null) {
      size += ProtoWriter.computeMessageSize(1, header);
    }
    if (checksum != null) {
      size += ProtoWriter.computeMessageSize(2, checksum);
    }
    return size;
  }

  @Override
  public Envelope mergeFrom(final ProtoReader input) {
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
        case 10: {
          // A nested message is created only on first sight; if tag 10 occurs again, the second
          // read goes into the same header object.
          if (header == null) {
            header = new EventInfo();
          }
          input.readMessage(header);
          break;
        }
        case 18: {
          if (checksum == null) {
            checksum = new KeyValue();
          }
          input.readMessage(checksum);
          break;
        }
      }
    }
  }

  public Envelope clear() {
    header = null;
    checksum = null;
    cachedSize = -1;
    return this;
  }

  public Envelope() {
    clear();
  }
}
