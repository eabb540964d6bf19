/*
 * Holds a session record of twelve scalar and string fields and six nested messages, numbered 1 to
 * 18, and converts it to and from the wire format. The scalars and strings each own a bit in bits
 * that mergeFrom sets, while nested messages count as present when non-null. computeSerializedSize
 * and writeTo walk the fields in ascending number with matching conditions. reset restores the
 * defaults that the getters return for fields never parsed.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Session4 extends ApiRequest {
  /**
   * The bit map follows field number rather than declaration order: 0x1 mode (1), 0x2 count (6),
   * 0x4 title (7), 0x8 author (8), 0x10 priority (9), 0x20 timestamp (10), 0x40 enabled (13), 0x80
   * location (14), 0x100 nickname (15), 0x200 region (16), 0x400 subject (17), 0x800 note (18).
   */
  private int bits;
  private long timestamp;
  private int mode;
  public Body2 header;
  public Event2 body;
  public TimedSample item;
  public Sample2 trailer;
  private int count;
  private int priority;
  /**
   * meta and extra have no flag bit; a non-null reference alone makes fields 11 and 12 go out.
   */
  public EventStamp meta;
  public EventRecord extra;
  private boolean enabled;
  private String title;
  private String author;
  private String subject;
  private String location;
  private String nickname;
  private String region;
  private String note;

  /**
   * reset runs from the constructor, so a new instance already has all flags clear and all strings
   * empty.
   */
  public Session4() {
    reset();
  }

  /**
   * Every condition here mirrors one in writeTo, so the computed size matches the bytes written. Adding
   * a field means changing this method, writeTo and mergeFrom together.
   */
  @Override protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if ((bits & 0x1) != 0) {
      size += ProtoWriter.computeInt32Size(1, mode);
    }
    if (header != null) {
      size += ProtoWriter.computeMessageSize(2, header);
    }
    if (body != null) {
      size += ProtoWriter.computeMessageSize(3, body);
    }
    if (item != null) {
      size += ProtoWriter.computeMessageSize(4, item);
    }
    if (trailer != null) {
      size += ProtoWriter.computeMessageSize(5, trailer);
    }
    if ((bits & 0x2) != 0) {
      size += ProtoWriter.computeInt32Size(6, count);
    }
    if ((bits & 0x4) != 0) {
      size += ProtoWriter.computeStringSize(7, title);
    }
    if ((bits & 0x8) != 0) {
      size += ProtoWriter.computeStringSize(8, author);
    }
    if ((bits & 0x10) != 0) {
      size += ProtoWriter.computeInt32Size(9, priority);
    }
    if ((bits & 0x20) != 0) {
      size += ProtoWriter.computeInt64Size(10, timestamp);
    }
    if (meta != null) {
      size += ProtoWriter.computeMessageSize(11, meta);
    }
    if (extra != null) {
      size += ProtoWriter.computeMessageSize(12, extra);
    }
    if ((bits & 0x40) != 0) {
      size += ProtoWriter.computeBoolSize(13, enabled);
    }
    if ((bits & 0x80) != 0) {
      size += ProtoWriter.computeStringSize(14, location);
    }
    if ((bits & 0x100) != 0) {
      size += ProtoWriter.computeStringSize(15, nickname);
    }
    if ((bits & 0x200) != 0) {
      size += ProtoWriter.computeStringSize(16, region);
    }
    if ((bits & 0x400) != 0) {
      size += ProtoWriter.computeStringSize(17, subject);
    }
    if ((bits & 0x800) != 0) {
      size += ProtoWriter.computeStringSize(18, note);
    }
    return size;
  }

  /**
   * Writes go out from field 1 through 18, and super.writeTo comes last, so inherited content
   * follows all declared fields.
   */
  @Override public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
    if ((bits & 0x1) != 0) {
      output.writeInt32(1, mode);
    }
    if (header != null) {
      output.writeMessage(2, header);
    }
    if (body != null) {
      output.writeMessage(3, body);
    }
    if (item != null) {
      output.writeMessage(4, item);
    }
    if (trailer != null) {
      output.writeMessage(5, trailer);
    }
    if ((bits & 0x2) != 0) {
      output.writeInt32(6, count);
    }
    if ((bits & 0x4) != 0) {
      output.writeString(7, title);
    }
    if ((bits & 0x8) != 0) {
      output.writeString(8, author);
    }
    if ((bits & 0x10) != 0) {
      output.writeInt32(9, priority);
    }
    if ((bits & 0x20) != 0) {
      output.writeInt64(10, timestamp);
    }
    if (meta != null) {
      output.writeMessage(11, meta);
    }
    if (extra != null) {
      output.writeMessage(12, extra);
    }
    if ((bits & 0x40) != 0) {
      output.writeBool(13, enabled);
    }
    if ((bits & 0x80) != 0) {
      output.writeString(14, location);
    }
    if ((bits & 0x100) != 0) {
      output.writeString(15, nickname);
    }
    if ((bits & 0x200) != 0) {
      output.writeString(16, region);
    }
    if ((bits & 0x400) != 0) {
      output.writeString(17, subject);
    }
    if ((bits & 0x800) != 0) {
      output.writeString(18, note);
    }
    super.writeTo(output);
  }

  /**
   * Strings reset to the empty string rather than null, so after reset alone a getter such as
   * getTitle returns "" rather than null.
   */
  public Session4 reset() {
    bits = 0;
    mode = 0;
    header = null;
    body = null;
    item = null;
    trailer = null;
    count = 0;
    title = "";
    author = "";
    priority = 0;
    timestamp = 0L;
    meta = null;
    extra = null;
    enabled = false;
    location = "";
    nickname = "";
    region = "";
    subject = "";
    note = "";
    cachedSize = -1;
    return this;
  }

  /**
   * No setters exist for these fields, so their bits are set only by mergeFrom.
   */
  public String getSubject() {
    return subject;
  }

  public int getPriority() {
    return priority;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public String getLocation() {
    return location;
  }

  public String getNickname() {
    return nickname;
  }

  public String getRegion() {
    return region;
  }

  /**
   * Returns 0 both when count was parsed as 0 and when it was absent. Only flag 0x2 distinguishes
   * them, and no accessor for bits is shown.
   */
  public int getCount() {
    return count;
  }

  public String getTitle() {
    return title;
  }

  public String getNote() {
    return note;
  }

  public int getMode() {
    return mode;
  }

  public String getAuthor() {
    return author;
  }

  @Override public Session4 mergeFrom(ProtoReader input) {
    while(true) {
      int tag = input.readTag();
      switch (tag) {
        case 0: {
          return this;
        }
        case 8: {
          // Only 0, 1 and 2 are accepted for mode. A value of 3 is read and discarded, leaving
          // mode and flag 0x1 as they were.
          int value = input.readInt32();
          // unknown enum values are ignored
          switch (value) {
            case 0:
            case 1:
            case 2: {
              mode = value;
              bits |= 0x1;
              break;
            }
          }
          break;
        }
        // The nested fields 2 to 5, 11 and 12 are created on first sight and merged into
        // afterwards, so two occurrences of tag 18 combine into one Body2.
        case 18: {
          if (header == null) {
            header = new Body2();
          }
          input.readMessage(header);
          break;
        }
        case 26: {
          if (body == null) {
            body = new Event2();
          }
          input.readMessage(body);
          break;
        }
        case 34: {
          if (item == null) {
            item = new TimedSample();
          }
          input.readMessage(item);
          break;
        }
        case 42: {
          if (trailer == null) {
            trailer = new Sample2();
          }
          input.readMessage(trailer);
          break;
        }
        case 48: {
          // count takes any int32, negatives included, and sets flag 0x2, so it is written back
          // even if zero.
          count = input.readInt32();
          bits |= 0x2;
          break;
        }
        case 58: {
          title = input.readString();
          bits |= 0x4;
          break;
        }
        case 66: {
          author = input.readString();
          bits |= 0x8;
          break;
        }
        case 72: {
          // priority is read as a plain int32 with no range filter, unlike mode.
          priority = input.readInt32();
          bits |= 0x10;
          break;
        }
        case 80: {
          timestamp = input.readInt64();
          bits |= 0x20;
          break;
        }
        case 90: {
          if (meta == null) {
            meta = new EventStamp();
          }
          input.readMessage(meta);
          break;
        }
        case 98: {
          if (extra == null) {
            extra = new EventRecord();
          }
          input.readMessage(extra);
          break;
        }
        case 104: {
          // Tag 104 is field 13 as a varint. Once read, enabled is written back even when false,
          // because flag 0x40 is set.
          enabled = input.readBool();
          bits |= 0x40;
          break;
        }
        case 114: {
          location = input.readString();
          bits |= 0x80;
          break;
        }
        case 122: {
          nickname = input.readString();
          bits |= 0x100;
          break;
        }
        // Tags from here on exceed 127: 130 is 16 << 3 | 2, then 138 for field 17 and 146 for
        // field 18.
        case 130: {
          region = input.readString();
          bits |= 0x200;
          break;
        }
        case 138: {
          subject = input.readString();
          bits |= 0x400;
          break;
        }
        case 146: {
          note = input.readString();
          bits |= 0x800;
          break;
        }
        // Tags not listed above go to ProtoUtil.parseUnknownField. When it returns false, parsing stops and the message
        // is returned as filled so far.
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
