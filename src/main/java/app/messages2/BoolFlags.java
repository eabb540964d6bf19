/*
 * Holds five boolean flags as a protobuf nano message, with a presence bitmask recording which
 * flags a setter or mergeFrom has touched, so that only those flags are sized and written. Setters
 * and mergeFrom both set the matching bit, and reset clears every value and bit.
 * computeSerializedSize and writeTo check the same bits in field-number order. Bit 0x1 is field 1
 * (active) and 0x10 is field 5 (starred), which is not the order the fields are declared in.
 */
package app.messages2;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import java.io.IOException;

public final class BoolFlags extends MessageNano {
  private boolean starred;
  private boolean hidden;
  private boolean pinned;
  private boolean muted;
  private boolean active;
  /**
   * One bit per flag. A set bit means the flag is written even when its value is false, so
   * presence and value are independent.
   */
  private int presence;

  public BoolFlags() {
    reset();
  }

  @Override protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    // Each present bool costs one tag byte plus one value byte, so with active and starred present
    // the size is 2 + 2 = 4 bytes.
    if ((presence & 0x1) != 0) size += CodedOutputByteBufferNano.computeBoolSize(1, active);
    if ((presence & 0x2) != 0) size += CodedOutputByteBufferNano.computeBoolSize(2, pinned);
    if ((presence & 0x4) != 0) size += CodedOutputByteBufferNano.computeBoolSize(3, muted);
    if ((presence & 0x8) != 0) size += CodedOutputByteBufferNano.computeBoolSize(4, hidden);
    if ((presence & 0x10) != 0) size += CodedOutputByteBufferNano.computeBoolSize(5, starred);
    return size;
  }

  @Override public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    // Must stay in step with computeSerializedSize, since both check the same bits in the same
    // field order.
    if ((presence & 0x1) != 0) output.writeBool(1, active);
    if ((presence & 0x2) != 0) output.writeBool(2, pinned);
    if ((presence & 0x4) != 0) output.writeBool(3, muted);
    if ((presence & 0x8) != 0) output.writeBool(4, hidden);
    if ((presence & 0x10) != 0) output.writeBool(5, starred);
    super.writeTo(output);
  }

  public BoolFlags reset() {
    starred = false;
    hidden = false;
    pinned = false;
    muted = false;
    active = false;
    presence = 0;
    // -1 marks the cached serialized size as unknown, so the next size query recomputes it after
    // the reset.
    cachedSize = -1;
    return this;
  }

  /**
   * Returns false when the flag is absent, so callers cannot tell absent from an explicit false
   * through the getter.
   */
  public boolean getStarred() {
    return starred;
  }

  public boolean getHidden() {
    return hidden;
  }

  public boolean getPinned() {
    return pinned;
  }

  public boolean getMuted() {
    return muted;
  }

  public boolean getActive() {
    return active;
  }

  @Override public BoolFlags mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      // Tags combine field number and wire type as (field << 3) | type. Bools are varints (type
      // 0), so field 1 arrives as 8 and field 5 as 40.
      int tag = input.readTag();
      switch (tag) {
        // Tag 0 means the input is exhausted.
        case 0: return this;
        case 8: {
          active = input.readBool();
          presence |= 0x1;
          break;
        }
        case 16: {
          pinned = input.readBool();
          presence |= 0x2;
          break;
        }
        case 24: {
          muted = input.readBool();
          presence |= 0x4;
          break;
        }
        case 32: {
          hidden = input.readBool();
          presence |= 0x8;
          break;
        }
        case 40: {
          starred = input.readBool();
          presence |= 0x10;
          break;
        }
        default: {
          // Unknown fields are skipped. A false return stops parsing, which ends the message at an
          // end-group tag.
          if (!WireFormatNano.parseUnknownField(input, tag)) return this;
        }
      }
    }
  }

  /**
   * Sets presence even for false, so setStarred(false) still writes field 5.
   */
  public BoolFlags setStarred(boolean value) {
    starred = value;
    presence |= 0x10;
    return this;
  }

  public BoolFlags setHidden(boolean value) {
    hidden = value;
    presence |= 0x8;
    return this;
  }

  public BoolFlags setPinned(boolean value) {
    pinned = value;
    presence |= 0x2;
    return this;
  }

  public BoolFlags setMuted(boolean value) {
    muted = value;
    presence |= 0x4;
    return this;
  }

  public BoolFlags setActive(boolean value) {
    active = value;
    presence |= 0x1;
    return this;
  }
}
