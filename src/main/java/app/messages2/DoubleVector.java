/*
 * Carries six optional double values as protobuf nano fields 1 to 6, with a presence bitmask
 * recording which ones were read from input. Apart from reset, only mergeFrom assigns the fields
 * and sets the bits. computeSerializedSize and writeTo emit exactly the present fields in field
 * order, and reset returns everything to zero and absent.
 */
package app.messages2;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import java.io.IOException;

public final class DoubleVector extends MessageNano {
  private double minX;
  private double minY;
  private double maxX;
  private double maxY;
  private double weight;
  private double opacity;
  /**
   * Bit 0x1 is field 1 (minX), and each following bit up to 0x20 is the next field, ending with
   * field 6 (opacity).
   */
  private int presence;

  public DoubleVector() {
    reset();
  }

  @Override protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    // A double is fixed 64-bit, so each present field costs one tag byte plus eight bytes. With
    // all six present the size is 6 × 9 = 54 bytes.
    if ((presence & 0x1) != 0) size += CodedOutputByteBufferNano.computeDoubleSize(1, minX);
    if ((presence & 0x2) != 0) size += CodedOutputByteBufferNano.computeDoubleSize(2, minY);
    if ((presence & 0x4) != 0) size += CodedOutputByteBufferNano.computeDoubleSize(3, maxX);
    if ((presence & 0x8) != 0) size += CodedOutputByteBufferNano.computeDoubleSize(4, maxY);
    if ((presence & 0x10) != 0) size += CodedOutputByteBufferNano.computeDoubleSize(5, weight);
    if ((presence & 0x20) != 0) size += CodedOutputByteBufferNano.computeDoubleSize(6, opacity);
    return size;
  }

  @Override public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if ((presence & 0x1) != 0) output.writeDouble(1, minX);
    if ((presence & 0x2) != 0) output.writeDouble(2, minY);
    if ((presence & 0x4) != 0) output.writeDouble(3, maxX);
    if ((presence & 0x8) != 0) output.writeDouble(4, maxY);
    if ((presence & 0x10) != 0) output.writeDouble(5, weight);
    if ((presence & 0x20) != 0) output.writeDouble(6, opacity);
    super.writeTo(output);
  }

  public DoubleVector reset() {
    minX = 0.0;
    minY = 0.0;
    maxX = 0.0;
    maxY = 0.0;
    weight = 0.0;
    opacity = 0.0;
    presence = 0;
    // Invalidates the cached size so that a later size query reflects the cleared presence bits.
    cachedSize = -1;
    return this;
  }

  @Override public DoubleVector mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0: return this;
        // Doubles use wire type 1, so field 1 arrives as (1 << 3) | 1 = 9 and field 6 as 49.
        case 9: {
          minX = input.readDouble();
          presence |= 0x1;
          break;
        }
        case 17: {
          minY = input.readDouble();
          presence |= 0x2;
          break;
        }
        case 25: {
          maxX = input.readDouble();
          presence |= 0x4;
          break;
        }
        case 33: {
          maxY = input.readDouble();
          presence |= 0x8;
          break;
        }
        case 41: {
          weight = input.readDouble();
          presence |= 0x10;
          break;
        }
        case 49: {
          opacity = input.readDouble();
          presence |= 0x20;
          break;
        }
        default: {
          // Any tag outside the six expected ones is skipped instead of stored. This includes a
          // known field number sent with another wire type, such as tag 8 for field 1.
          if (!WireFormatNano.parseUnknownField(input, tag)) return this;
        }
      }
    }
  }
}
