/*
 * Message of three optional strings: key (1), value (2) and label (3), with presence bits 0x001,
 * 0x002 and 0x004 in bitField0. writeTo and computeSerializedSize include a string only when its
 * bit is set. So an empty string set through a setter is still written, while one left by clear()
 * is not.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class TagEntry extends ApiRequest {
  private int bitField0;
  /** 1 */
  private String key;
  private String value;
  /** 3 */
  private String label;

  public TagEntry() { clear(); }

    @Override public void writeTo(ProtoWriter out)
        throws ProtoWriter.ProtoException {
      // Strings go out in field-number order, and the base-class part is written after them.
      if ((bitField0 & 0x001) != 0) out.writeString(1, key);
      if ((bitField0 & 0x002) != 0) out.writeString(2, value);
      if ((bitField0 & 0x004) != 0) out.writeString(3, label);
      super.writeTo(out);
    }

    @Override protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if ((bitField0 & 0x001) != 0)
        size += ProtoWriter.computeStringSize(1, key);
      if ((bitField0 & 0x002) != 0)
        size += ProtoWriter.computeStringSize(2, value);
      if ((bitField0 & 0x004) != 0)
        size += ProtoWriter.computeStringSize(3, label);
      return size;
    }

    public TagEntry clear() {
      bitField0 = 0;
      key = "";
      value = "";
      label = "";
      cachedSize = -1;
      return this;
    }

    /**
     * Unset fields return "" because clear() stores empty strings, so presence cannot be told from
     * a getter.
     */
    public String getKey() { return key; }

    public String getLabel() { return label; }

    public String getValue() { return value; }

    @Override public TagEntry mergeFrom(ProtoReader in) {
      for (;;) {
        int tag = in.readTag();
        switch (tag) {
          case 0:
            return this;
          // Tags 10, 18 and 26 are fields 1 to 3 with the length-delimited wire type (n << 3 | 2).
          case 10:
            key = in.readString();
            bitField0 |= 0x001;
            break;
          case 18:
            value = in.readString();
            bitField0 |= 0x002;
            break;
          case 26:
            label = in.readString();
            bitField0 |= 0x004;
            break;
          // Unlisted tags go to ProtoUtil.parseUnknownField. A false result stops parsing and returns what has been
          // read.
          default:
            if (!ProtoUtil.parseUnknownField(in, tag))
              return this;
        }
      }
    }

    public TagEntry setKey(String key) {
      // A null argument throws NullPointerException and leaves key and its bit unchanged.
      if (key == null) throw null;
      this.key = key;
      bitField0 |= 0x001;
      return this;
    }

    public TagEntry setLabel(String label) {
      if (label == null) throw null;
      this.label = label;
      bitField0 |= 0x004;
      return this;
    }

    public TagEntry setValue(String value) {
      if (value == null) throw null;
      this.value = value;
      bitField0 |= 0x002;
      return this;
    }

}
