/*
 * Pairs two optional strings, name and label, with an optional nested Profile as fields 1 to 3.
 * The strings track presence in a bitmask that the setters and mergeFrom set, while details counts
 * as present whenever it is non-null. Sizing and writing follow field order.
 */
package app.messages2;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import java.io.IOException;

public final class NamedLabel extends MessageNano {
  private String name;
  private String label;
  public Profile details;
  /**
   * Bit 0x1 marks name and 0x2 marks label. Details has no bit.
   */
  private int presence;

  public NamedLabel() {
    reset();
  }

  @Override protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if ((presence & 0x1) != 0) size += CodedOutputByteBufferNano.computeStringSize(1, name);
    if ((presence & 0x2) != 0) size += CodedOutputByteBufferNano.computeStringSize(2, label);
    // Details is public and can be assigned directly, and assigning null removes it from the
    // output.
    if (details != null) size += CodedOutputByteBufferNano.computeMessageSize(3, details);
    return size;
  }

  @Override public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if ((presence & 0x1) != 0) output.writeString(1, name);
    if ((presence & 0x2) != 0) output.writeString(2, label);
    if (details != null) output.writeMessage(3, details);
    super.writeTo(output);
  }

  public NamedLabel reset() {
    name = "";
    label = "";
    details = null;
    presence = 0;
    cachedSize = -1;
    return this;
  }

  public String getName() {
    return name;
  }

  public String getLabel() {
    return label;
  }

  @Override public NamedLabel mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0: return this;
        case 10: {
          name = input.readString();
          presence |= 0x1;
          break;
        }
        case 18: {
          label = input.readString();
          presence |= 0x2;
          break;
        }
        case 26: {
          // Repeated field-3 occurrences merge into one Profile instead of replacing it.
          if (details == null) details = new Profile();
          input.readMessage(details);
          break;
        }
        default: {
          if (!WireFormatNano.parseUnknownField(input, tag)) return this;
        }
      }
    }
  }

  public NamedLabel setName(String value) {
    // Rejects null before touching any state, so a failed call leaves the name and its presence
    // bit unchanged.
    if (value == null) throw new NullPointerException();
    name = value;
    presence |= 0x1;
    return this;
  }

  public NamedLabel setLabel(String value) {
    if (value == null) throw new NullPointerException();
    label = value;
    presence |= 0x2;
    return this;
  }
}
