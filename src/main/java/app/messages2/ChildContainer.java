/*
 * Wraps a single optional Payload as field 1. A null child means absent and is neither sized nor
 * written.
 */
package app.messages2;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import java.io.IOException;

public final class ChildContainer extends MessageNano {
  public Payload child;

  public ChildContainer() {
    reset();
  }

  @Override protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (child != null) size += CodedOutputByteBufferNano.computeMessageSize(1, child);
    return size;
  }

  @Override public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (child != null) output.writeMessage(1, child);
    super.writeTo(output);
  }

  public ChildContainer reset() {
    child = null;
    // Drops the child reference and invalidates the cached size, so the next serialization emits
    // nothing.
    cachedSize = -1;
    return this;
  }

  @Override public ChildContainer mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0: return this;
        // Tag 10 is field 1 with wire type 2 (length-delimited), the encoding used for nested
        // messages.
        case 10: {
          // Repeated occurrences of field 1 merge into the same Payload instance instead of
          // replacing it. A new instance is created only when none exists.
          if (child == null) child = new Payload();
          input.readMessage(child);
          break;
        }
        default: {
          if (!WireFormatNano.parseUnknownField(input, tag)) return this;
        }
      }
    }
  }
}
