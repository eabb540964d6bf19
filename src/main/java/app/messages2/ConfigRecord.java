package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.e_2;
import i6.g_2;

public final class ConfigRecord extends e_2 {
  public Payload header;
  public Operation extra;
  /**
   * Bits follow parse order, not field numbers: 0x1 level, 0x2 title, 0x4 subtitle, 0x8 author,
   * 0x10 summary, 0x20 enabled (field 7), 0x40 mode (field 9). header and extra have no bit; null
   * means absent.
   */
  private int hasBits;
  private int level;
  private boolean enabled;
  private String title;
  private String subtitle;
  private int mode;
  private String author;
  private String summary;

  public ConfigRecord() {
    clear();
  }

  @Override
  protected int b() {
    int size = super.b();
    if (header != null) {
      size += b_2.n(1, header);
    }
    if ((hasBits & 0x00000001) != 0) {
      size += b_2.j(2, level);
    }
    if ((hasBits & 0x00000002) != 0) {
      size += b_2.r(3, title);
    }
    if ((hasBits & 0x00000004) != 0) {
      size += b_2.r(4, subtitle);
    }
    if ((hasBits & 0x00000008) != 0) {
      size += b_2.r(5, author);
    }
    if ((hasBits & 0x00000010) != 0) {
      size += b_2.r(6, summary);
    }
    if ((hasBits & 0x00000020) != 0) {
      size += b_2.b(7, enabled);
    }
    if (extra != null) {
      size += b_2.n(8, extra);
    }
    if ((hasBits & 0x00000040) != 0) {
      size += b_2.j(9, mode);
    }
    return size;
  }

  /**
   * Fields go out in number order 1 to 9, then the inherited part. b() must sum the same fields
   * under the same conditions.
   */
  @Override
  public void j(b_2 output) throws b_2.a_2 {
    if (header != null) {
      output.R(1, header);
    }
    if ((hasBits & 0x00000001) != 0) {
      output.N(2, level);
    }
    if ((hasBits & 0x00000002) != 0) {
      output.b0(3, title);
    }
    if ((hasBits & 0x00000004) != 0) {
      output.b0(4, subtitle);
    }
    if ((hasBits & 0x00000008) != 0) {
      output.b0(5, author);
    }
    if ((hasBits & 0x00000010) != 0) {
      output.b0(6, summary);
    }
    if ((hasBits & 0x00000020) != 0) {
      output.F(7, enabled);
    }
    if (extra != null) {
      output.R(8, extra);
    }
    if ((hasBits & 0x00000040) != 0) {
      output.N(9, mode);
    }
    super.j(output);
  }

  public ConfigRecord clear() {
    hasBits = 0;
    header = null;
    level = 0;
    title = "";
    subtitle = "";
    author = "";
    summary = "";
    enabled = false;
    extra = null;
    mode = 0;
    a = -1;
    return this;
  }

  @Override
  public ConfigRecord e(a_2 input) {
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
          if (header == null) {
            header = new Payload();
          }
          input.n(header);
          break;
        }
        // level takes any int; only mode is limited to 0 to 2.
        case 16: {
          level = input.l();
          hasBits |= 0x00000001;
          break;
        }
        case 26: {
          title = input.u();
          hasBits |= 0x00000002;
          break;
        }
        case 34: {
          subtitle = input.u();
          hasBits |= 0x00000004;
          break;
        }
        case 42: {
          author = input.u();
          hasBits |= 0x00000008;
          break;
        }
        case 50: {
          summary = input.u();
          hasBits |= 0x00000010;
          break;
        }
        case 56: {
          enabled = input.h();
          hasBits |= 0x00000020;
          break;
        }
        // Tag 66 is field 8, length-delimited (8 << 3 | 2). A repeated field 8 is read into the
        // same Operation.
        case 66: {
          if (extra == null) {
            extra = new Operation();
          }
          input.n(extra);
          break;
        }
        case 72: {
          // Unknown enum values are skipped.
          int value = input.l();
          // Tag 72 is field 9 (9 << 3 | 0). A rejected value leaves mode and its bit as they were,
          // so an earlier accepted value survives.
          switch (value) {
            case 0:
            case 1:
            case 2:{
              mode = value;
              hasBits |= 0x00000040;
            }
          }
          break;
        }
      }
    }
  }

  public ConfigRecord setLevel(int value) {
    level = value;
    hasBits |= 0x00000001;
    return this;
  }

  public ConfigRecord setEnabled(boolean value) {
    enabled = value;
    hasBits |= 0x00000020;
    return this;
  }

  public ConfigRecord setTitle(String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    title = value;
    hasBits |= 0x00000002;
    return this;
  }

  public ConfigRecord setSubtitle(String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    subtitle = value;
    hasBits |= 0x00000004;
    return this;
  }

  /**
   * Unlike parsing, no range check here: any int is stored and later written.
   */
  public ConfigRecord setMode(int value) {
    mode = value;
    hasBits |= 0x00000040;
    return this;
  }

  public ConfigRecord setAuthor(String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    author = value;
    hasBits |= 0x00000008;
    return this;
  }

  public ConfigRecord setSummary(String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    summary = value;
    hasBits |= 0x00000010;
    return this;
  }

}
