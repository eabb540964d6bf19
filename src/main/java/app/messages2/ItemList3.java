package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.e_2;
import i6.g_2;

public final class ItemList3 extends e_2 {
  public static ItemList3 parseFrom(final byte[] data) {
    return e_2.f(new ItemList3(), data);
  }

  // repeated Record5 items = 1;
  public Record5[] items;

  @Override
  public void j(final b_2 output) throws b_2.a_2 {
    if (items != null && items.length > 0) {
      for (int i = 0; i < items.length; i++) {
        final Record5 element = items[i];
        if (element != null) {
          output.R(1, element);
        }
      }
    }
    super.j(output);
  }

  @Override
  protected int b() {
    int size = super.b();
    if (items != null && items.length > 0) {
      for (int i = 0; i < items.length; i++) {
        final Record5 element = items[i];
        if (element != null) {
          size += b_2.n(1, element);
        }
      }
    }
    return size;
  }

  @Override
  public ItemList3 e(final a_2 input) {
    while (true) {
      final int tag = input.v();
      switch (tag) {
        case 0:
          return this;
        default: {
          if (!g_2.e(input, tag)) {
            return this;
          }
          break;
        }
        case 10: {
          // The array grows by length slots, with items from earlier occurrences copied to the
          // front.
          final int length = g_2.a(input, 10);
          final int i = items == null ? 0 : items.length;
          final Record5[] newArray = new Record5[i + length];
          if (i != 0) {
            System.arraycopy(items, 0, newArray, 0, i);
          }
          // Each element but the last is followed by input.v(), the call the outer loop uses for
          // tags; after the last, the outer loop makes that call itself.
          for (int k = i; k < newArray.length - 1; k++) {
            newArray[k] = new Record5();
            input.n(newArray[k]);
            input.v();
          }
          newArray[newArray.length - 1] = new Record5();
          input.n(newArray[newArray.length - 1]);
          items = newArray;
          continue;
        }
      }
    }
  }

  public ItemList3 clear() {
    // Items start as Record5.emptyArray(), not null; j and b also skip a null array and null
    // elements.
    items = Record5.emptyArray();
    a = -1;
    return this;
  }

  public ItemList3() {
    clear();
  }
}
