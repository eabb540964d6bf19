/*
 * Holds one optional int32 mode as field 1. When parsing, it accepts only the values 0, 1 and 2,
 * so an unknown value leaves the previous mode and its presence bit untouched.
 */
package app.messages2;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import java.io.IOException;

public final class ModeSetting extends MessageNano {
  private int mode;
  /**
   * Only bit 0x1 is used. In this class it is set only by mergeFrom, since there is no setter.
   */
  private int presence;

  public ModeSetting() {
    reset();
  }

  public static ModeSetting parseBytes(byte[] data) throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new ModeSetting(), data);
  }

  @Override protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    // An int32 is a varint, so mode 2 costs one tag byte plus one value byte.
    if ((presence & 0x1) != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, mode);
    return size;
  }

  @Override public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if ((presence & 0x1) != 0) output.writeInt32(1, mode);
    super.writeTo(output);
  }

  public ModeSetting reset() {
    mode = 0;
    presence = 0;
    cachedSize = -1;
    return this;
  }

  @Override public ModeSetting mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0: return this;
        case 8: {
          // Only known mode values are accepted; others are dropped
          int value = input.readInt32();
          switch (value) {
            // Cases 0 and 1 fall through to the shared assignment. Any other value, such as 5,
            // skips it and leaves mode as it was.
            case 0:
            case 1:
            case 2:
            mode = value;
            presence |= 0x1;
          }
          break;
        }
        default: {
          if (!WireFormatNano.parseUnknownField(input, tag)) return this;
        }
      }
    }
  }
}
