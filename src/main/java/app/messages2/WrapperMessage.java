package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.e_2;
import i6.g_2;

public final class WrapperMessage extends e_2 {
  /**
   * No has-bits here. Presence depends only on whether payload is non-null, and clear() resets it
   * to null.
   */
  public Detail payload;

  public WrapperMessage() {
    clear();
  }

  @Override
  protected int b() {
    int size = super.b();
    if (payload != null) {
      size += b_2.n(1, payload);
    }
    return size;
  }

  @Override
  public void j(b_2 output) throws b_2.a_2 {
    if (payload != null) {
      output.R(1, payload);
    }
    super.j(output);
  }

  public WrapperMessage clear() {
    payload = null;
    a = -1;
    return this;
  }

  @Override
  public WrapperMessage e(a_2 input) {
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
        // A second field 1 is read into the existing Detail rather than replacing it.
        case 10: {
          if (payload == null) {
            payload = new Detail();
          }
          input.n(payload);
          break;
        }
      }
    }
  }

  public static WrapperMessage parseFrom(byte[] data)
          {
    return e_2.f(new WrapperMessage(),
        data);
  }
}
