/*
 * Holds a timestamp, a name, a title and an enabled flag as protobuf fields 1 to 4, each with a
 * presence bit. Setters and mergeFrom set the bits, and writeTo and computeSerializedSize emit
 * exactly the fields whose bits are set. emptyArray() shares one zero-length array across callers.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoLock;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class TaggedEntry extends ApiRequest {
  private static volatile TaggedEntry[] emptyCache;
  /**
   * Presence bits: 0x1 timestamp, 0x2 name, 0x4 title, 0x8 enabled. name is field 2 and title is
   * field 3.
   */
  private int hasBits;
  private long timestamp;
  private boolean enabled;
  private String title;
  private String name;

  public TaggedEntry() {
    clear();
  }

  public static TaggedEntry[] emptyArray() {
    if (emptyCache == null) {
      // The lock plus the second null check keeps concurrent first callers from building different
      // arrays; volatile lets the unlocked read see the finished one.
      synchronized (ProtoLock.LOCK) {
        if (emptyCache == null) {
          emptyCache = new TaggedEntry[0];
        }
      }
    }
    return emptyCache;
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    // Example: with only setTimestamp(1) and setEnabled(true), field 1 and field 4 each add 2
    // bytes, 4 over the inherited size.
    if ((hasBits & 0x00000001) != 0) {
      size += ProtoWriter.computeInt64Size(1, timestamp);
    }
    if ((hasBits & 0x00000002) != 0) {
      size += ProtoWriter.computeStringSize(2, name);
    }
    if ((hasBits & 0x00000004) != 0) {
      size += ProtoWriter.computeStringSize(3, title);
    }
    if ((hasBits & 0x00000008) != 0) {
      size += ProtoWriter.computeBoolSize(4, enabled);
    }
    return size;
  }

  @Override
  public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
    if ((hasBits & 0x00000001) != 0) {
      output.writeInt64(1, timestamp);
    }
    if ((hasBits & 0x00000002) != 0) {
      output.writeString(2, name);
    }
    if ((hasBits & 0x00000004) != 0) {
      output.writeString(3, title);
    }
    if ((hasBits & 0x00000008) != 0) {
      output.writeBool(4, enabled);
    }
    super.writeTo(output);
  }

  public TaggedEntry clear() {
    hasBits = 0;
    timestamp = 0L;
    name = "";
    title = "";
    enabled = false;
    cachedSize = -1;
    return this;
  }

  @Override
  public TaggedEntry mergeFrom(ProtoReader input) {
    while (true) {
      int tag = input.readTag();
      // 8 and 32 are varint fields 1 and 4; 18 and 26 are length-delimited fields 2 and 3. The
      // input overwrites only the fields it contains.
      switch (tag) {
        case 0:
          return this;
        default: {
          if (!ProtoUtil.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
        case 8: {
          timestamp = input.readInt64();
          hasBits |= 0x00000001;
          break;
        }
        case 18: {
          name = input.readString();
          hasBits |= 0x00000002;
          break;
        }
        case 26: {
          title = input.readString();
          hasBits |= 0x00000004;
          break;
        }
        case 32: {
          enabled = input.readBool();
          hasBits |= 0x00000008;
          break;
        }
      }
    }
  }

  public long getTimestamp() {
    return timestamp;
  }

  public TaggedEntry setTimestamp(long value) {
    timestamp = value;
    hasBits |= 0x00000001;
    return this;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public TaggedEntry setEnabled(boolean value) {
    enabled = value;
    hasBits |= 0x00000008;
    return this;
  }

  public String getTitle() {
    return title;
  }

  public TaggedEntry setTitle(String value) {
    // Null is refused because the bit set below would make writeTo() encode this string.
    if (value == null) {
      throw new NullPointerException();
    }
    title = value;
    hasBits |= 0x00000004;
    return this;
  }

  public String getName() {
    return name;
  }

  public TaggedEntry setName(String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    name = value;
    hasBits |= 0x00000002;
    return this;
  }

}
