package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.e_2;
import i6.g_2;

public final class ItemList5 extends e_2 {
  public TimedSample[] items;

  public ItemList5() {
    reset();
  }

  public static ItemList5 parseFrom(byte[] payload) {
    return f(new ItemList5(), payload);
  }

  @Override protected int b() {
    int size = super.b();
    // Null entries are skipped here and in j alike, keeping the size in step with what is written.
    if (items != null && items.length > 0) {
      for (int i = 0; i < items.length; i++) {
        TimedSample value = items[i];
        if (value != null) {
          size += b_2.n(1, value);
        }
      }
    }
    return size;
  }

  @Override public void j(b_2 output) throws b_2.a_2 {
    if (items != null && items.length > 0) {
      for (int i = 0; i < items.length; i++) {
        TimedSample value = items[i];
        if (value != null) {
          output.R(1, value);
        }
      }
    }
    super.j(output);
  }

  public ItemList5 reset() {
    items = TimedSample.emptyArray();
    a = -1;
    return this;
  }

  @Override public ItemList5 e(a_2 input) {
    while(true) {
      int tag = input.v();
      switch (tag) {
        case 0: {
          return this;
        }
        case 10: {
          int arrayLength = g_2.a(input, 10);
          // Existing items are copied to the front, so each run of field 1 appends rather than
          // replaces.
          int i = items == null ? 0 : items.length;
          int newSize = i + arrayLength;
          TimedSample[] newArray = new TimedSample[newSize];
          if (i != 0) {
            System.arraycopy(items, 0, newArray, 0, i);
          }
          // Every element but the last is followed by a read of the next tag, the same call the
          // outer loop uses. With arrayLength 3, elements 0 and 1 consume a tag after them and
          // element 2 leaves it for the outer loop.
          while (i < newSize - 1) {
            newArray[i] = new TimedSample();
            input.n(newArray[i]);
            input.v();
            i++;
          }
          newArray[i] = new TimedSample();
          input.n(newArray[i]);
          items = newArray;
          break;
        }
        default: {
          if (!g_2.e(input, tag)) {
            return this;
          }
          break;
        }
      }
    }
  }
}
