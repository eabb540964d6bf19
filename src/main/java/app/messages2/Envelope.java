package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.e_2;
import i6.g_2;

public final class Envelope extends e_2 {
  /**
   * Always parses into a new Envelope, so no state carries over between calls.
   */
  public static Envelope parseFrom(final byte[] data) {
    return e_2.f(new Envelope(), data);
  }

  // optional EventInfo header = 1;
  public EventInfo header;

  // optional KeyValue checksum = 2;
  public KeyValue checksum;

  @Override
  public void j(final b_2 output) throws b_2.a_2 {
    if (header != null) {
      output.R(1, header);
    }
    if (checksum != null) {
      output.R(2, checksum);
    }
    super.j(output);
  }

  @Override
  protected int b() {
    int size = super.b();
    if (header != null) {
      size += b_2.n(1, header);
    }
    if (checksum != null) {
      size += b_2.n(2, checksum);
    }
    return size;
  }

  @Override
  public Envelope e(final a_2 input) {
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
          if (header == null) {
            header = new EventInfo();
          }
          input.n(header);
          break;
        }
        // Tag 18 = field 2 << 3 | wire type 2. A second checksum is read into the existing
        // KeyValue, not a fresh one.
        case 18: {
          if (checksum == null) {
            checksum = new KeyValue();
          }
          input.n(checksum);
          break;
        }
      }
    }
  }

  /**
   * Both fields use null for absent, so no bit field is needed.
   */
  public Envelope clear() {
    header = null;
    checksum = null;
    a = -1;
    return this;
  }

  public Envelope() {
    clear();
  }
}
