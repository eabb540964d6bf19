/*
 * Message with an optional int64 timestamp and two optional strings, host and region, each flagged
 * by a bitField0 bit (0x001, 0x002, 0x004). Setters and mergeFrom set the bits, and writeTo and
 * computeSerializedSize include only flagged fields. Getters return the stored value whether or
 * not its bit is set, so after clear() they give 0L and empty strings. emptyArray returns one
 * lazily created zero-length array.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoLock;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class EventStamp extends ApiRequest {

  private int bitField0;
  private long timestamp;
  private String host;
  private String region;

  public EventStamp() { clear(); }

  /**
   * Built on the first call; volatile makes an array stored by one thread visible to the unlocked
   * read in another.
   */
  private static volatile EventStamp[] emptyArrayCache;
  public static EventStamp[] emptyArray() {
    if (emptyArrayCache == null) {
      synchronized (ProtoLock.LOCK) {
        // Checked again under the shared ProtoLock.LOCK, so two callers that race past the first
        // check still get the same array.
        if (emptyArrayCache == null) {
          emptyArrayCache = new EventStamp[0];
        }
      }
    }
    return emptyArrayCache;
  }

  @Override protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if ((bitField0 & 0x001) != 0)
      size += ProtoWriter.computeInt64Size(1, timestamp);
    if ((bitField0 & 0x002) != 0)
      size += ProtoWriter.computeStringSize(2, host);
    if ((bitField0 & 0x004) != 0)
      size += ProtoWriter.computeStringSize(3, region);
    return size;
  }

  @Override public void writeTo(ProtoWriter out)
      throws ProtoWriter.ProtoException {
    if ((bitField0 & 0x001) != 0)
      out.writeInt64(1, timestamp);
    if ((bitField0 & 0x002) != 0)
      out.writeString(2, host);
    if ((bitField0 & 0x004) != 0)
      out.writeString(3, region);
    super.writeTo(out);
  }

  public EventStamp clear() {
    bitField0 = 0;
    timestamp = 0L;
    host = "";
    region = "";
    cachedSize = -1;
    return this;
  }

  public String getRegion() { return region; }

  public long getTimestamp() { return timestamp; }

  public String getHost() { return host; }

  @Override public EventStamp mergeFrom(ProtoReader in) {
    for (;;) {
      int tag = in.readTag();
      switch (tag) {
        case 0:
          return this;
        // Tag 8 is field 1 as a varint; 18 and 26 are fields 2 and 3 as length-delimited strings.
        case 8:
          timestamp = in.readInt64();
          bitField0 |= 0x001;
          break;
        case 18:
          host = in.readString();
          bitField0 |= 0x002;
          break;
        case 26:
          region = in.readString();
          bitField0 |= 0x004;
          break;
        default:
          if (!ProtoUtil.parseUnknownField(in, tag))
            return this;
      }
    }
  }

  public EventStamp setHost(String host) {
    if (host == null) throw null;
    this.host = host;
    bitField0 |= 0x002;
    return this;
  }

  public EventStamp setRegion(String region) {
    if (region == null) throw null;
    this.region = region;
    bitField0 |= 0x004;
    return this;
  }

  public EventStamp setTimestamp(long timestamp) {
    this.timestamp = timestamp;
    bitField0 |= 0x001;
    return this;
  }

}
