package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class ItemList3 extends ApiRequest {
  public static ItemList3 parseFrom(final byte[] data) {
    return ApiRequest.mergeFromBytes(new ItemList3(), data);
  }

  // repeated Record5 items = 1;
  public Record5[] items;

  @Override
  public void writeTo(final ProtoWriter output) throws ProtoWriter.ProtoException {
    if (items != null && items.length > 0) {
      for (int i = 0; i < items.length; i++) {
        final Record5 element = items[i];
        if (element != null) {
          output.writeMessage(1, element);
        }
      }
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (items != null && items.length > 0) {
      for (int i = 0; i < items.length; i++) {
        final Record5 element = items[i];
        if (element != null) {
          size += ProtoWriter.computeMessageSize(1, element);
        }
      }
    }
    return size;
  }

  @Override
  public ItemList3 mergeFrom(final ProtoReader input) {
    while (true) {
      final int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        default: {
          if (!ProtoUtil.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
        case 10: {
          // The array grows by length slots, with items from earlier occurrences copied to the
          // front.
          final int length = ProtoUtil.getRepeatedFieldArrayLength(input, 10);
          final int i = items == null ? 0 : items.length;
          final Record5[] newArray = new Record5[i + length];
          if (i != 0) {
            System.arraycopy(items, 0, newArray, 0, i);
          }
          // Each element but the last is followed by input.readTag(), the call the outer loop uses for
          // tags; after the last, the outer loop makes that call itself.
          for (int k = i; k < newArray.length - 1; k++) {
            newArray[k] = new Record5();
            input.readMessage(newArray[k]);
            input.readTag();
          }
          newArray[newArray.length - 1] = new Record5();
          input.readMessage(newArray[newArray.length - 1]);
          items = newArray;
          continue;
        }
      }
    }
  }

  public ItemList3 clear() {
    // Items start as Record5.emptyArray(), not null; writeTo and computeSerializedSize also skip a null array and null
    // elements.
    items = Record5.emptyArray();
    cachedSize = -1;
    return this;
  }

  public ItemList3() {
    clear();
  }
}
