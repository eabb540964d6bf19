/*
 * Holds an event message with three scalar fields, two nested messages and a string, and moves it
 * to and from the protobuf-style wire format. Scalars and the string record presence in bit flags
 * of bits, while the nested messages count as present when non-null. mergeFrom is the only shown
 * code that sets those bits, and writeTo and computeSerializedSize read them with the same
 * conditions. reset restores the defaults that the getters report for absent fields.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Event5 extends ApiRequest {
  /**
   * Presence flags: 0x1 active, 0x2 kind, 0x4 time, 0x8 tag. A field is written only when its flag
   * is set, so a parsed value of zero or false is still sent back out.
   */
  private int bits;
  private boolean active;
  private int kind;
  private long time;
  public Session4 session;
  public Bundle2 detail;
  private String tag;

  public Event5() {
    reset();
  }

  /**
   * Starts from a new instance, so any field absent from payload keeps the default set by reset.
   */
  public static Event5 parseFrom(byte[] payload) {
    return mergeFromBytes(new Event5(), payload);
  }

  /**
   * Every condition here mirrors one in writeTo, so the computed size matches the bytes written.
   */
  @Override protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if ((bits & 0x1) != 0) {
      size += ProtoWriter.computeBoolSize(1, active);
    }
    if ((bits & 0x2) != 0) {
      size += ProtoWriter.computeInt32Size(2, kind);
    }
    if ((bits & 0x4) != 0) {
      size += ProtoWriter.computeInt64Size(3, time);
    }
    if (session != null) {
      size += ProtoWriter.computeMessageSize(4, session);
    }
    if (detail != null) {
      size += ProtoWriter.computeMessageSize(5, detail);
    }
    if ((bits & 0x8) != 0) {
      size += ProtoWriter.computeStringSize(6, tag);
    }
    return size;
  }

  /**
   * Fields go out in ascending field number, nested messages only when non-null, and the inherited
   * super.writeTo runs last.
   */
  @Override public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
    if ((bits & 0x1) != 0) {
      output.writeBool(1, active);
    }
    if ((bits & 0x2) != 0) {
      output.writeInt32(2, kind);
    }
    if ((bits & 0x4) != 0) {
      output.writeInt64(3, time);
    }
    if (session != null) {
      output.writeMessage(4, session);
    }
    if (detail != null) {
      output.writeMessage(5, detail);
    }
    if ((bits & 0x8) != 0) {
      output.writeString(6, tag);
    }
    super.writeTo(output);
  }

  public Event5 reset() {
    bits = 0;
    active = false;
    kind = 0;
    time = 0L;
    session = null;
    detail = null;
    tag = "";
    cachedSize = -1;
    return this;
  }

  public int getKind() {
    return kind;
  }

  public long getTime() {
    return time;
  }

  public boolean isActive() {
    return active;
  }

  public String getTag() {
    return tag;
  }

  @Override public Event5 mergeFrom(ProtoReader input) {
    while(true) {
      // This local tag shadows the field of the same name. The field is therefore assigned through
      // this.tag below, and the local is what reaches ProtoUtil.parseUnknownField.
      int tag = input.readTag();
      // Each case is a wire tag, made from the field number shifted left three bits plus the wire
      // type. For example, 8 is field 1 as a varint, 34 is field 4 length-delimited (4 << 3 | 2)
      // and 50 is field 6 as a string. Tag 0 ends the loop.
      switch (tag) {
        case 0: {
          return this;
        }
        case 8: {
          active = input.readBool();
          bits |= 0x1;
          break;
        }
        case 16: {
          // Only 0 through 4 are taken. A read of 7, for instance, leaves kind and flag 0x2 as
          // they were, and the value is dropped.
          int value = input.readInt32();
          // unknown enum values are ignored
          switch (value) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4: {
              kind = value;
              bits |= 0x2;
              break;
            }
          }
          break;
        }
        case 24: {
          time = input.readInt64();
          bits |= 0x4;
          break;
        }
        case 34: {
          // A repeated field 4 merges into the existing Session4 rather than replacing it.
          if (session == null) {
            session = new Session4();
          }
          input.readMessage(session);
          break;
        }
        case 42: {
          if (detail == null) {
            detail = new Bundle2();
          }
          input.readMessage(detail);
          break;
        }
        case 50: {
          this.tag = input.readString();
          bits |= 0x8;
          break;
        }
        default: {
          if (!ProtoUtil.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
      }
    }
  }
}
