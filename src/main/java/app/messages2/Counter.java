/*
 * Message with one int field, count, as field 1; writeTo and computeSerializedSize hand it to
 * ProtoWriter, and mergeFrom reads it back. parseFrom fills a fresh instance from a byte array.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Counter extends ApiRequest {

    /** 1 */
    public int count;

  public Counter() { clear(); }

  public static Counter parseFrom(byte[] data) {
    return ApiRequest.mergeFromBytes(
        new Counter(), data);
  }

  @Override public void writeTo(ProtoWriter out)
      throws ProtoWriter.ProtoException {
    // No presence bit: count goes to writeInt32 on every call, even after clear() has set it to 0.
    out.writeInt32(1, count);
    super.writeTo(out);
  }

  @Override protected int computeSerializedSize() {
    return super.computeSerializedSize()
        + ProtoWriter.computeInt32Size(1, count);
  }

  public Counter clear() {
    count = 0;
    cachedSize = -1;
    return this;
  }

  @Override public Counter mergeFrom(ProtoReader in) {
    for (;;) {
      int token = in.readTag();
      switch (token) {
        case 0:
          return this;
        // Tag 8 is field 1 with the varint wire type (1 << 3 | 0).
        case 8:
          count = in.readInt32();
          break;
        default:
          if (!ProtoUtil.parseUnknownField(in, token))
            return this;
      }
    }
  }

}
