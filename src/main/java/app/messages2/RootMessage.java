/*
 * Top-level message combining an optional Segment header (field 1) with repeated Shape items
 * (field 2) and repeated Record3 entries (field 3). parseBytes creates an instance and fills it
 * through mergeFrom, which appends to both arrays rather than replacing them.
 * computeSerializedSize and writeTo walk the same fields in the same order, skipping a null header
 * and null array elements. reset restores a null header and the element types' shared empty
 * arrays.
 */
package app.messages2;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import java.io.IOException;

public final class RootMessage extends MessageNano {
  private static volatile RootMessage[] emptyInstances;

  public Segment header;
  public Shape[] items;
  public Record3[] entries;

  public RootMessage() {
    reset();
  }

  /**
   * Lazily creates one shared zero-length array under the library's lazy-init lock. It checks
   * again inside the lock so that only one array is ever stored.
   */
  public static RootMessage[] emptyArray() {
    // Lazily initialize the empty array
    if (emptyInstances == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (emptyInstances == null) {
          emptyInstances = new RootMessage[0];
        }
      }
    }
    return emptyInstances;
  }

  public static RootMessage parseBytes(byte[] data) throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new RootMessage(), data);
  }

  @Override protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (header != null) size += CodedOutputByteBufferNano.computeMessageSize(1, header);
    // Each non-null element is sized as its own field-2 occurrence, so an array holding one null
    // and two Shapes counts two.
    if (items != null && items.length > 0) {
      for (int i = 0; i < items.length; i++) {
        Shape value = items[i];
        if (value != null) size += CodedOutputByteBufferNano.computeMessageSize(2, value);
      }
    }
    if (entries != null && entries.length > 0) {
      for (int i = 0; i < entries.length; i++) {
        Record3 value = entries[i];
        if (value != null) size += CodedOutputByteBufferNano.computeMessageSize(3, value);
      }
    }
    return size;
  }

  @Override public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (header != null) output.writeMessage(1, header);
    if (items != null && items.length > 0) {
      for (int i = 0; i < items.length; i++) {
        Shape value = items[i];
        if (value != null) output.writeMessage(2, value);
      }
    }
    if (entries != null && entries.length > 0) {
      for (int i = 0; i < entries.length; i++) {
        Record3 value = entries[i];
        if (value != null) output.writeMessage(3, value);
      }
    }
    super.writeTo(output);
  }

  public RootMessage reset() {
    header = null;
    items = Shape.emptyArray();
    entries = Record3.emptyArray();
    cachedSize = -1;
    return this;
  }

  @Override public RootMessage mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0: return this;
        case 10: {
          if (header == null) header = new Segment();
          input.readMessage(header);
          break;
        }
        case 18: {
          // Looks ahead to count the run of consecutive field-2 tags, including the one just read,
          // so the array grows once per run instead of once per element.
          int length = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
          int i = items == null ? 0 : items.length;
          Shape[] newArray = new Shape[length + i];
          if (i != 0) System.arraycopy(items, 0, newArray, 0, i);
          // Each Shape but the last consumes the following tag after being read. The last is read
          // without it so the outer loop sees the next tag. A run of 1 with no existing items
          // skips the loop and fills slot 0 directly.
          while (i < newArray.length - 1) {
            input.readMessage(newArray[i] = new Shape());
            input.readTag();
            i++;
          }
          input.readMessage(newArray[i] = new Shape());
          items = newArray;
          break;
        }
        case 26: {
          // Uses the same append scheme as items. A field-3 run interrupted by another field
          // starts a new run that is appended after the first.
          int length = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
          int i = entries == null ? 0 : entries.length;
          Record3[] newArray = new Record3[length + i];
          if (i != 0) System.arraycopy(entries, 0, newArray, 0, i);
          while (i < newArray.length - 1) {
            input.readMessage(newArray[i] = new Record3());
            input.readTag();
            i++;
          }
          input.readMessage(newArray[i] = new Record3());
          entries = newArray;
          break;
        }
        default: {
          if (!WireFormatNano.parseUnknownField(input, tag)) return this;
        }
      }
    }
  }
}
