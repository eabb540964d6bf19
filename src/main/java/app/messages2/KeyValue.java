/*
 * Holds an optional string key and value as fields 1 and 2, with a presence bitmask deciding which
 * of them are sized and written. Setters and mergeFrom set the bits. After reset, both getters
 * return the empty string.
 */
package app.messages2;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import java.io.IOException;

public final class KeyValue extends MessageNano {
  private String key;
  private String value;
  /**
   * Bit 0x1 marks key and 0x2 marks value.
   */
  private int presence;

  public KeyValue() {
    reset();
  }

  @Override protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    // A string costs one tag byte, its length as a varint and its UTF-8 bytes, so a key of "ab"
    // takes 1 + 1 + 2 = 4 bytes.
    if ((presence & 0x1) != 0) size += CodedOutputByteBufferNano.computeStringSize(1, key);
    if ((presence & 0x2) != 0) size += CodedOutputByteBufferNano.computeStringSize(2, value);
    return size;
  }

  @Override public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if ((presence & 0x1) != 0) output.writeString(1, key);
    if ((presence & 0x2) != 0) output.writeString(2, value);
    super.writeTo(output);
  }

  public KeyValue reset() {
    key = "";
    value = "";
    presence = 0;
    cachedSize = -1;
    return this;
  }

  public String getKey() {
    return key;
  }

  public String getValue() {
    return value;
  }

  /**
   * Marks the key present for any string passed, so an empty key is still written as field 1.
   */
  public KeyValue setKey(String key) {
    this.key = key;
    presence |= 0x1;
    return this;
  }

  public KeyValue setValue(String value) {
    this.value = value;
    presence |= 0x2;
    return this;
  }

  @Override public KeyValue mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0: return this;
        // Tag 10 is field 1 and tag 18 is field 2, both wire type 2 (length-delimited) strings.
        case 10: {
          key = input.readString();
          presence |= 0x1;
          break;
        }
        case 18: {
          value = input.readString();
          presence |= 0x2;
          break;
        }
        default: {
          if (!WireFormatNano.parseUnknownField(input, tag)) return this;
        }
      }
    }
  }
}
