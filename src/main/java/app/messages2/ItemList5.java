/*
 * Wraps a repeated list of TimedSample messages under field 1 and encodes and decodes it. reset
 * leaves items as an empty array, and mergeFrom appends to whatever items already holds rather
 * than replacing it.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class ItemList5 extends ApiRequest {
  public TimedSample[] items;

  public ItemList5() {
    reset();
  }

  public static ItemList5 parseFrom(byte[] payload) {
    return mergeFromBytes(new ItemList5(), payload);
  }

  @Override protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    // Null entries are skipped here and in writeTo alike, keeping the size in step with what is written.
    if (items != null && items.length > 0) {
      for (int i = 0; i < items.length; i++) {
        TimedSample value = items[i];
        if (value != null) {
          size += ProtoWriter.computeMessageSize(1, value);
        }
      }
    }
    return size;
  }

  @Override public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
    if (items != null && items.length > 0) {
      for (int i = 0; i < items.length; i++) {
        TimedSample value = items[i];
        if (value != null) {
          output.writeMessage(1, value);
        }
      }
    }
    super.writeTo(output);
  }

  public ItemList5 reset() {
    items = TimedSample.emptyArray();
    cachedSize = -1;
    return this;
  }

  @Override public ItemList5 mergeFrom(ProtoReader input) {
    while(true) {
      int tag = input.readTag();
      switch (tag) {
        case 0: {
          return this;
        }
        case 10: {
          // The count comes from the inherited helper for consecutive occurrences of tag 10, and
          // the array grows by that many. Example: 2 existing items and a count of 3 give newSize
          // 5, with indices 0 and 1 copied over and 2 to 4 read fresh.
          int arrayLength = ProtoUtil.getRepeatedFieldArrayLength(input, 10);
          int i = items == null ? 0 : items.length;
          int newSize = i + arrayLength;
          TimedSample[] newArray = new TimedSample[newSize];
          if (i != 0) {
            System.arraycopy(items, 0, newArray, 0, i);
          }
          // Each element but the last is followed by a readTag that consumes the next tag 10. The
          // tag after the last element is left for the outer loop, which reads it on its next
          // pass.
          while (i < newSize - 1) {
            newArray[i] = new TimedSample();
            input.readMessage(newArray[i]);
            input.readTag();
            i++;
          }
          newArray[i] = new TimedSample();
          input.readMessage(newArray[i]);
          items = newArray;
          break;
        }
        default: {
          if (!ProtoUtil.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
      }
    }
  }
}
