/*
 * Message with a nested Payload as field 1 and two optional strings, name (2) and kind (3), whose
 * presence is kept in bitField0 bits 0x001 and 0x002. Setters and mergeFrom set those bits and
 * clear() zeroes them. writeTo and computeSerializedSize handle a string only when its bit is set,
 * and metadata only when it is non-null.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class DeviceSummary extends ApiRequest {
  private int bitField0;
  /** 1 */
  public Payload metadata;
  /**  2 */
  private String name;
  /** 3 */
  private String kind;

  public DeviceSummary() { clear(); }

    /**
     * These conditions must stay identical to those in computeSerializedSize() so the size matches the written bytes.
     */
    @Override public void writeTo(ProtoWriter out)
        throws ProtoWriter.ProtoException {
      if (metadata != null) out.writeMessage(1, metadata);
      if ((bitField0 & 0x001) != 0) out.writeString(2, name);
      if ((bitField0 & 0x002) != 0) out.writeString(3, kind);
      super.writeTo(out);
    }

    @Override protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (metadata != null)
        size += ProtoWriter.computeMessageSize(1, metadata);
      if ((bitField0 & 0x001) != 0)
        size += ProtoWriter.computeStringSize(2, name);
      if ((bitField0 & 0x002) != 0)
        size += ProtoWriter.computeStringSize(3, kind);
      return size;
    }

    public DeviceSummary clear() {
      bitField0 = 0;
      metadata = null;
      name = "";
      kind = "";
      cachedSize = -1;
      return this;
    }

    @Override public DeviceSummary mergeFrom(ProtoReader in) {
      for (;;) {
        int tag = in.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10:
            // An existing Payload is kept and merged into, so repeated field-1 entries combine
            // into one object.
            if (metadata == null) metadata = new Payload();
            in.readMessage(metadata);
            break;
          case 18:
            name = in.readString();
            bitField0 |= 0x001;
            break;
          case 26:
            kind = in.readString();
            bitField0 |= 0x002;
            break;
          default:
            // An unlisted tag goes to ProtoUtil.parseUnknownField; a false result ends the parse
            // and keeps the fields read so far.
            if (!ProtoUtil.parseUnknownField(in, tag))
              return this;
        }
      }
    }

    public DeviceSummary setName(String name) {
        // A null argument throws NullPointerException before the field or its bit changes.
        if (name == null) throw null;
        this.name = name;
        bitField0 |= 0x001;
        return this;
      }

      public DeviceSummary setKind(String kind) {
        if (kind == null) throw null;
        this.kind = kind;
        bitField0 |= 0x002;
        return this;
      }

}
