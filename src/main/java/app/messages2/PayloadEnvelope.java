/*
 * Wraps one optional Detail as field 1. parseBytes builds a fresh envelope from a byte array, and
 * a null payload is left out of the size and the output.
 */
package app.messages2;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import java.io.IOException;

public final class PayloadEnvelope extends MessageNano {
  public Detail payload;

  public PayloadEnvelope() {
    reset();
  }

  /**
   * Starts from a new instance, so nothing from earlier parses carries over. Malformed input
   * surfaces as InvalidProtocolBufferNanoException.
   */
  public static PayloadEnvelope parseBytes(byte[] data) throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new PayloadEnvelope(), data);
  }

  @Override protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (payload != null) size += CodedOutputByteBufferNano.computeMessageSize(1, payload);
    return size;
  }

  @Override public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (payload != null) output.writeMessage(1, payload);
    super.writeTo(output);
  }

  public PayloadEnvelope reset() {
    payload = null;
    cachedSize = -1;
    return this;
  }

  @Override public PayloadEnvelope mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0: return this;
        case 10: {
          // Later occurrences of field 1 merge into the same Detail rather than replacing it.
          if (payload == null) payload = new Detail();
          input.readMessage(payload);
          break;
        }
        default: {
          if (!WireFormatNano.parseUnknownField(input, tag)) return this;
        }
      }
    }
  }
}
