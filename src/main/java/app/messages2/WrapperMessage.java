/*
 * Wraps one nested Detail as protobuf field 1. Presence is tracked by null rather than by a bit,
 * so the field is written only when payload is set. parseFrom decodes a byte array into a new
 * instance through ApiRequest.mergeFromBytes.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class WrapperMessage extends ApiRequest {
  public Detail payload;

  public WrapperMessage() {
    clear();
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (payload != null) {
      size += ProtoWriter.computeMessageSize(1, payload);
    }
    return size;
  }

  @Override
  public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
    if (payload != null) {
      output.writeMessage(1, payload);
    }
    super.writeTo(output);
  }

  public WrapperMessage clear() {
    // With no scalar fields or presence bits, clearing only drops the nested message and resets
    // the inherited cachedSize.
    payload = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public WrapperMessage mergeFrom(ProtoReader input) {
    while (true) {
      int tag = input.readTag();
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
          // An existing payload is reused, so repeated field-1 entries merge into one Detail;
          // after clear() a new one is made.
          if (payload == null) {
            payload = new Detail();
          }
          input.readMessage(payload);
          break;
        }
      }
    }
  }

  public static WrapperMessage parseFrom(byte[] data)
          {
    return ApiRequest.mergeFromBytes(new WrapperMessage(),
        data);
  }
}
