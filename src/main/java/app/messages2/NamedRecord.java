/*
 * Holds a record with a timestamp, title, description and optional nested Interval as fields 1 to
 * 4, plus a shared empty array for repeated fields of this type. Timestamp, title and description
 * use presence bits, while owner counts as present when non-null. Serialization writes the fields
 * in number order, so owner comes between the timestamp and the strings.
 */
package app.messages2;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import java.io.IOException;

public final class NamedRecord extends MessageNano {
  /**
   * Volatile, so a thread that sees the non-null reference also sees the fully built array.
   */
  private static volatile NamedRecord[] emptyInstances;

  private long timestamp;
  private String title;
  private String description;
  public Interval owner;
  /**
   * Bit 0x1 is timestamp, 0x2 is title and 0x4 is description. The bits do not follow field
   * numbers, since title is field 3.
   */
  private int presence;

  public NamedRecord() {
    reset();
  }

  /**
   * Uses double-checked locking: the unsynchronized check skips the lock once the array exists,
   * and the second check inside the lock keeps two threads from each creating one. Every caller
   * gets the same zero-length instance.
   */
  public static NamedRecord[] emptyArray() {
    // Lazily initialize the empty array
    if (emptyInstances == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (emptyInstances == null) {
          emptyInstances = new NamedRecord[0];
        }
      }
    }
    return emptyInstances;
  }

  @Override protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if ((presence & 0x1) != 0) size += CodedOutputByteBufferNano.computeInt64Size(1, timestamp);
    if (owner != null) size += CodedOutputByteBufferNano.computeMessageSize(2, owner);
    if ((presence & 0x2) != 0) size += CodedOutputByteBufferNano.computeStringSize(3, title);
    if ((presence & 0x4) != 0) size += CodedOutputByteBufferNano.computeStringSize(4, description);
    return size;
  }

  @Override public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if ((presence & 0x1) != 0) output.writeInt64(1, timestamp);
    if (owner != null) output.writeMessage(2, owner);
    if ((presence & 0x2) != 0) output.writeString(3, title);
    if ((presence & 0x4) != 0) output.writeString(4, description);
    super.writeTo(output);
  }

  public NamedRecord reset() {
    timestamp = 0L;
    owner = null;
    title = "";
    description = "";
    presence = 0;
    cachedSize = -1;
    return this;
  }

  public String getDescription() {
    return description;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public String getTitle() {
    return title;
  }

  @Override public NamedRecord mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0: return this;
        case 8: {
          // Tag 8 is field 1 as a varint. Title and description arrive length-delimited as tags 26
          // and 34.
          timestamp = input.readInt64();
          presence |= 0x1;
          break;
        }
        case 18: {
          // Repeated owner occurrences merge into the existing Interval.
          if (owner == null) owner = new Interval();
          input.readMessage(owner);
          break;
        }
        case 26: {
          title = input.readString();
          presence |= 0x2;
          break;
        }
        case 34: {
          description = input.readString();
          presence |= 0x4;
          break;
        }
        default: {
          if (!WireFormatNano.parseUnknownField(input, tag)) return this;
        }
      }
    }
  }
}
