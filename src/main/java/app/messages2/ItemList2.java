/*
 * Holds a repeated list of CodedRecord messages as field 1, serialized as one occurrence per
 * element. parseBytes fills a fresh instance. mergeFrom appends newly read records after any
 * records already in the array rather than replacing them.
 */
package app.messages2;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import java.io.IOException;

public final class ItemList2 extends MessageNano {
  /**
   * Starts as the shared empty array from reset. Null elements are skipped when sizing and
   * writing.
   */
  public CodedRecord[] items;

  public ItemList2() {
    reset();
  }

  public static ItemList2 parseBytes(byte[] data) throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new ItemList2(), data);
  }

  @Override protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (items != null && items.length > 0) {
      for (int i = 0; i < items.length; i++) {
        CodedRecord value = items[i];
        if (value != null) size += CodedOutputByteBufferNano.computeMessageSize(1, value);
      }
    }
    return size;
  }

  @Override public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (items != null && items.length > 0) {
      for (int i = 0; i < items.length; i++) {
        CodedRecord value = items[i];
        if (value != null) output.writeMessage(1, value);
      }
    }
    super.writeTo(output);
  }

  public ItemList2 reset() {
    items = CodedRecord.emptyArray();
    cachedSize = -1;
    return this;
  }

  @Override public ItemList2 mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0: return this;
        case 10: {
          // Looks ahead to count the run of consecutive field-1 tags, starting with the one just
          // read, then returns to the current position, so the array grows once per run.
          int length = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
          int i = items == null ? 0 : items.length;
          CodedRecord[] newArray = new CodedRecord[length + i];
          if (i != 0) System.arraycopy(items, 0, newArray, 0, i);
          // The loop reads all records but the last and consumes the tag between them. The last
          // record is read alone so the outer loop sees the next tag. With 2 existing items and 3
          // new ones, the array has 5 slots: 2 are copied, slots 2 and 3 are read in the loop, and
          // slot 4 is read after it.
          while (i < newArray.length - 1) {
            input.readMessage(newArray[i] = new CodedRecord());
            input.readTag();
            i++;
          }
          input.readMessage(newArray[i] = new CodedRecord());
          items = newArray;
          break;
        }
        default: {
          if (!WireFormatNano.parseUnknownField(input, tag)) return this;
        }
      }
    }
  }
}
