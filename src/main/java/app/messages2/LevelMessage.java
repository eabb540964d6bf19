package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.e_2;
import i6.g_2;

public final class LevelMessage extends e_2 {
  private int hasBits;
  private int level;

  public LevelMessage() {
    clear();
  }

  @Override
  protected int b() {
    int size = super.b();
    if ((hasBits & 0x00000001) != 0) {
      size += b_2.j(1, level);
    }
    return size;
  }

  @Override
  public void j(b_2 output) throws b_2.a_2 {
    if ((hasBits & 0x00000001) != 0) {
      output.N(1, level);
    }
    super.j(output);
  }

  public LevelMessage clear() {
    hasBits = 0;
    level = 0;
    a = -1;
    return this;
  }

  @Override
  public LevelMessage e(a_2 input) {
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
        // Tag 8 is field 1 as a varint. Values outside 0 to 2 are dropped, so level stays 0 with
        // its bit clear unless an earlier value was accepted.
        case 8: {
          int value = input.l();
          switch (value) {
            case 0:
            case 1:
            case 2:{
              level = value;
              hasBits |= 0x00000001;
            }
          }
          break;
        }
      }
    }
  }

  /**
   * Also 0 when the field was absent or rejected.
   */
  public LevelMessage setLevel(int level) {
    this.level = level;
    hasBits |= 0x00000001;
    return this;
  }

  public int getLevel() {
    return level;
  }

  public static LevelMessage parseFrom(byte[] data)
          {
    return e_2.f(new LevelMessage(),
        data);
  }
}
