/*
 * Holds a record with two nested messages, header and extra, and seven scalar fields, and converts
 * it to and from the protobuf wire format through ProtoWriter and ProtoReader. Each scalar has a
 * bit in hasBits. The setters and mergeFrom set that bit, and clear() zeroes it.
 * computeSerializedSize() and writeTo() emit a scalar only when its bit is set and a nested
 * message only when it is non-null. mergeFrom reads on top of the current contents, so decoding
 * into a used instance keeps every field the input lacks.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class ConfigRecord extends ApiRequest {
  public Payload header;
  public Operation extra;
  /**
   * Presence bits: 0x01 level, 0x02 title, 0x04 subtitle, 0x08 author, 0x10 summary, 0x20 enabled,
   * 0x40 mode. header and extra use null instead.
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
  protected int computeSerializedSize() {
    // Starts from the inherited part's size, which writeTo() emits last. Each term is tag plus
    // value; for example, setLevel(5) adds computeInt32Size(2, 5): one tag byte and one varint
    // byte, 2 bytes in all.
    int size = super.computeSerializedSize();
    if (header != null) {
      size += ProtoWriter.computeMessageSize(1, header);
    }
    if ((hasBits & 0x00000001) != 0) {
      size += ProtoWriter.computeInt32Size(2, level);
    }
    if ((hasBits & 0x00000002) != 0) {
      size += ProtoWriter.computeStringSize(3, title);
    }
    if ((hasBits & 0x00000004) != 0) {
      size += ProtoWriter.computeStringSize(4, subtitle);
    }
    if ((hasBits & 0x00000008) != 0) {
      size += ProtoWriter.computeStringSize(5, author);
    }
    if ((hasBits & 0x00000010) != 0) {
      size += ProtoWriter.computeStringSize(6, summary);
    }
    if ((hasBits & 0x00000020) != 0) {
      size += ProtoWriter.computeBoolSize(7, enabled);
    }
    if (extra != null) {
      size += ProtoWriter.computeMessageSize(8, extra);
    }
    if ((hasBits & 0x00000040) != 0) {
      size += ProtoWriter.computeInt32Size(9, mode);
    }
    return size;
  }

  /**
   * Fields go out in number order 1 to 9, then the inherited part. computeSerializedSize() must sum the same fields
   * under the same conditions.
   */
  @Override
  public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
    if (header != null) {
      output.writeMessage(1, header);
    }
    if ((hasBits & 0x00000001) != 0) {
      output.writeInt32(2, level);
    }
    if ((hasBits & 0x00000002) != 0) {
      output.writeString(3, title);
    }
    if ((hasBits & 0x00000004) != 0) {
      output.writeString(4, subtitle);
    }
    if ((hasBits & 0x00000008) != 0) {
      output.writeString(5, author);
    }
    if ((hasBits & 0x00000010) != 0) {
      output.writeString(6, summary);
    }
    if ((hasBits & 0x00000020) != 0) {
      output.writeBool(7, enabled);
    }
    if (extra != null) {
      output.writeMessage(8, extra);
    }
    if ((hasBits & 0x00000040) != 0) {
      output.writeInt32(9, mode);
    }
    super.writeTo(output);
  }

  public ConfigRecord clear() {
    // Returns every field to its default: empty strings rather than null, no nested messages and
    // no presence bits. Until something is set, only the inherited part is written.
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
    cachedSize = -1;
    return this;
  }

  @Override
  public ConfigRecord mergeFrom(ProtoReader input) {
    // Reads one tag at a time until the tag is 0 or ProtoUtil.parseUnknownField returns false for
    // an unlisted tag. A field seen twice keeps the last value read.
    while (true) {
      int tag = input.readTag();
      // Each case is the protobuf tag, field number times 8 plus wire type: 10 is field 1
      // length-delimited, 16 is field 2 varint, and 72 is field 9 varint.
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
          // An existing header is reused, so incoming fields merge into it rather than replacing
          // it.
          if (header == null) {
            header = new Payload();
          }
          input.readMessage(header);
          break;
        }
        case 16: {
          level = input.readInt32();
          hasBits |= 0x00000001;
          break;
        }
        case 26: {
          title = input.readString();
          hasBits |= 0x00000002;
          break;
        }
        case 34: {
          subtitle = input.readString();
          hasBits |= 0x00000004;
          break;
        }
        case 42: {
          author = input.readString();
          hasBits |= 0x00000008;
          break;
        }
        case 50: {
          summary = input.readString();
          hasBits |= 0x00000010;
          break;
        }
        case 56: {
          enabled = input.readBool();
          hasBits |= 0x00000020;
          break;
        }
        case 66: {
          if (extra == null) {
            extra = new Operation();
          }
          input.readMessage(extra);
          break;
        }
        case 72: {
          // Unknown enum values are skipped.
          int value = input.readInt32();
          // Only 0, 1 or 2 is stored. For 5 the value is dropped, and mode and bit 0x40 keep
          // whatever they held.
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

  /**
   * The bit is set even for 0, so setLevel(0) still makes writeTo() emit field 2 with value 0.
   */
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
    // Null is refused because the bit set below would make writeTo() pass this string to
    // writeString.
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
   * Stores any int; only mergeFrom limits mode to 0, 1 or 2.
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
