package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.e_2;
import i6.g_2;

public final class IntListMessage extends e_2 {
  public Payload item;
  public int[] values;
  /**
   * Only label has a has-bit (0x1). item counts as present when non-null, and values when
   * non-empty, so an empty values array writes nothing.
   */
  private int hasBits;
  private byte[] label;

  public IntListMessage() {
    clear();
  }

  @Override
  protected int b() {
    int size = super.b();
    if (item != null) {
      size += b_2.n(1, item);
    }
    if ((hasBits & 0x00000001) != 0) {
      size += b_2.d(2, label);
    }

    // values is an array of ints.
    if (values != null && values.length > 0) {
      int dataSize = 0;
      for (int i = 0; i < values.length; i++) {
        dataSize += b_2.k(values[i]);
      }
      size += (dataSize);
      // Each element carries its own one-byte tag: field 3 as a varint is 3 << 3 | 0 = 24, below
      // 128. Three elements add 3 tag bytes on top of the data.
      size += 1 * values.length;
    }

    return size;
  }

  @Override
  public void j(b_2 output) throws b_2.a_2 {
    if (item != null) {
      output.R(1, item);
    }
    if ((hasBits & 0x00000001) != 0) {
      output.H(2, label);
    }

    if (values != null && values.length > 0) {
      for (int i = 0; i < values.length; i++) {
        // Written unpacked, with tag 24 before every element, which is what the per-element byte
        // in b() counts.
        output.N(3, values[i]);
      }
    }

    super.j(output);
  }

  public IntListMessage clear() {
    hasBits = 0;
    item = null;
    label = g_2.h;
    values = g_2.a;
    a = -1;
    return this;
  }

  @Override
  public IntListMessage e(a_2 input) {
    while (true) {
      int tag = input.v();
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
          // A second field 1 is read into the existing Payload rather than a new one.
          if (item == null) {
            item = new Payload();
          }
          input.n(item);
          break;
        }
        case 18: {
          label = input.i();
          hasBits |= 0x00000001;
          break;
        }
        case 24: {
          // Tag 24 is the unpacked form. New values are appended after any already held, so
          // unpacked and packed runs concatenate. The loop reads a tag between elements but not
          // after the last one, leaving the next tag to the outer loop.
          int arrayLength = g_2.a(input, 24);
          int i = values == null ? 0 : values.length;
          int[] newArray = new int[i + arrayLength];
          if (i != 0) {
            System.arraycopy(values, 0, newArray, 0, i);
          }
          for (; i < newArray.length - 1; i++) {
            newArray[i] = input.l();
            input.v();
          }
          newArray[i] = input.l();
          values = newArray;
          break;
        }
        case 26: {
          // Packed values: count them first, then rewind and read them.
          int length = input.s();
          int limit = input.g(length);
          int arrayLength = 0;
          int startPos = input.c();
          while (input.b() > 0) {
            input.l();
            arrayLength++;
          }
          // Rewind to the first value so the second pass reads the same bytes into the array sized
          // by the first.
          input.z(startPos);
          int i = values == null ? 0 : values.length;
          int[] newArray = new int[i + arrayLength];
          if (i != 0) {
            System.arraycopy(values, 0, newArray, 0, i);
          }
          for (; i < newArray.length; i++) {
            newArray[i] = input.l();
          }
          values = newArray;
          input.f(limit);
          break;
        }
      }
    }
  }

  public IntListMessage setLabel(byte[] value) {
    if (value == null) {
      throw new NullPointerException();
    }
    label = value;
    hasBits |= 0x00000001;
    return this;
  }
}
