package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.e_2;
import i6.g_2;

/**
 * Fields tracked in bits are written only when their bit is set, so a parsed zero or empty string
 * is still written back. Message fields use null instead of a bit.
 */
public final class Session4 extends e_2 {
  private int bits;
  private long timestamp;
  private int mode;
  public Body2 header;
  public Event2 body;
  public TimedSample item;
  public Sample2 trailer;
  private int count;
  private int priority;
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

  public Session4() {
    reset();
  }

  /**
   * Every condition here mirrors one in j, so the computed size matches the bytes written. Adding
   * a field means changing this method, j and e together.
   */
  @Override protected int b() {
    int size = super.b();
    if ((bits & 0x1) != 0) {
      size += b_2.j(1, mode);
    }
    if (header != null) {
      size += b_2.n(2, header);
    }
    if (body != null) {
      size += b_2.n(3, body);
    }
    if (item != null) {
      size += b_2.n(4, item);
    }
    if (trailer != null) {
      size += b_2.n(5, trailer);
    }
    if ((bits & 0x2) != 0) {
      size += b_2.j(6, count);
    }
    if ((bits & 0x4) != 0) {
      size += b_2.r(7, title);
    }
    if ((bits & 0x8) != 0) {
      size += b_2.r(8, author);
    }
    if ((bits & 0x10) != 0) {
      size += b_2.j(9, priority);
    }
    if ((bits & 0x20) != 0) {
      size += b_2.l(10, timestamp);
    }
    if (meta != null) {
      size += b_2.n(11, meta);
    }
    if (extra != null) {
      size += b_2.n(12, extra);
    }
    if ((bits & 0x40) != 0) {
      size += b_2.b(13, enabled);
    }
    if ((bits & 0x80) != 0) {
      size += b_2.r(14, location);
    }
    if ((bits & 0x100) != 0) {
      size += b_2.r(15, nickname);
    }
    if ((bits & 0x200) != 0) {
      size += b_2.r(16, region);
    }
    if ((bits & 0x400) != 0) {
      size += b_2.r(17, subject);
    }
    if ((bits & 0x800) != 0) {
      size += b_2.r(18, note);
    }
    return size;
  }

  /**
   * Fields go out in field number order rather than declaration order. For example, location (14)
   * is written before subject (17).
   */
  @Override public void j(b_2 output) throws b_2.a_2 {
    if ((bits & 0x1) != 0) {
      output.N(1, mode);
    }
    if (header != null) {
      output.R(2, header);
    }
    if (body != null) {
      output.R(3, body);
    }
    if (item != null) {
      output.R(4, item);
    }
    if (trailer != null) {
      output.R(5, trailer);
    }
    if ((bits & 0x2) != 0) {
      output.N(6, count);
    }
    if ((bits & 0x4) != 0) {
      output.b0(7, title);
    }
    if ((bits & 0x8) != 0) {
      output.b0(8, author);
    }
    if ((bits & 0x10) != 0) {
      output.N(9, priority);
    }
    if ((bits & 0x20) != 0) {
      output.P(10, timestamp);
    }
    if (meta != null) {
      output.R(11, meta);
    }
    if (extra != null) {
      output.R(12, extra);
    }
    if ((bits & 0x40) != 0) {
      output.F(13, enabled);
    }
    if ((bits & 0x80) != 0) {
      output.b0(14, location);
    }
    if ((bits & 0x100) != 0) {
      output.b0(15, nickname);
    }
    if ((bits & 0x200) != 0) {
      output.b0(16, region);
    }
    if ((bits & 0x400) != 0) {
      output.b0(17, subject);
    }
    if ((bits & 0x800) != 0) {
      output.b0(18, note);
    }
    super.j(output);
  }

  /**
   * Clears every presence bit and nulls every nested message, so a reused instance writes nothing
   * left over from earlier contents.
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
    a = -1;
    return this;
  }

  /**
   * No setters exist for these fields, so their bits are set only by e.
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

  /**
   * Reads tags until 0 is returned or an unhandled tag is rejected. Each tag is (field << 3) |
   * wire type. For example, 18 = (2 << 3) | 2 is field 2 length-delimited, and 48 = (6 << 3) | 0
   * is field 6 as a varint.
   */
  @Override public Session4 e(a_2 input) {
    while(true) {
      int tag = input.v();
      switch (tag) {
        case 0: {
          return this;
        }
        case 8: {
          // Only 0, 1 and 2 are accepted. Any other value leaves mode and bit 0x1 as they were,
          // keeping an earlier accepted value.
          int value = input.l();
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
        case 18: {
          // A repeated occurrence reuses the existing nested instance instead of replacing it. The
          // same holds for every message field below.
          if (header == null) {
            header = new Body2();
          }
          input.n(header);
          break;
        }
        case 26: {
          if (body == null) {
            body = new Event2();
          }
          input.n(body);
          break;
        }
        case 34: {
          if (item == null) {
            item = new TimedSample();
          }
          input.n(item);
          break;
        }
        case 42: {
          if (trailer == null) {
            trailer = new Sample2();
          }
          input.n(trailer);
          break;
        }
        case 48: {
          count = input.l();
          bits |= 0x2;
          break;
        }
        case 58: {
          title = input.u();
          bits |= 0x4;
          break;
        }
        case 66: {
          author = input.u();
          bits |= 0x8;
          break;
        }
        case 72: {
          priority = input.l();
          bits |= 0x10;
          break;
        }
        case 80: {
          timestamp = input.m();
          bits |= 0x20;
          break;
        }
        case 90: {
          if (meta == null) {
            meta = new EventStamp();
          }
          input.n(meta);
          break;
        }
        case 98: {
          if (extra == null) {
            extra = new EventRecord();
          }
          input.n(extra);
          break;
        }
        case 104: {
          enabled = input.h();
          bits |= 0x40;
          break;
        }
        case 114: {
          location = input.u();
          bits |= 0x80;
          break;
        }
        case 122: {
          nickname = input.u();
          bits |= 0x100;
          break;
        }
        case 130: {
          region = input.u();
          bits |= 0x200;
          break;
        }
        case 138: {
          subject = input.u();
          bits |= 0x400;
          break;
        }
        case 146: {
          note = input.u();
          bits |= 0x800;
          break;
        }
        // Tags not listed above go to g_2.e. When it returns false, parsing stops and the message
        // is returned as filled so far.
        default: {
          if (!g_2.e(input, tag)) {
            return this;
          }
          break;
        }
      }
    }
  }
}
