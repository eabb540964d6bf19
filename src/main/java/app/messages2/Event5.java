package app.messages2;

import i6.a_2;
import i6.b_2;
import i6.e_2;
import i6.g_2;

public final class Event5 extends e_2 {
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

  public static Event5 parseFrom(byte[] payload) {
    return f(new Event5(), payload);
  }

  /**
   * Every condition here mirrors one in j, so the computed size matches the bytes written.
   */
  @Override protected int b() {
    int size = super.b();
    if ((bits & 0x1) != 0) {
      size += b_2.b(1, active);
    }
    if ((bits & 0x2) != 0) {
      size += b_2.j(2, kind);
    }
    if ((bits & 0x4) != 0) {
      size += b_2.l(3, time);
    }
    if (session != null) {
      size += b_2.n(4, session);
    }
    if (detail != null) {
      size += b_2.n(5, detail);
    }
    if ((bits & 0x8) != 0) {
      size += b_2.r(6, tag);
    }
    return size;
  }

  @Override public void j(b_2 output) throws b_2.a_2 {
    if ((bits & 0x1) != 0) {
      output.F(1, active);
    }
    if ((bits & 0x2) != 0) {
      output.N(2, kind);
    }
    if ((bits & 0x4) != 0) {
      output.P(3, time);
    }
    if (session != null) {
      output.R(4, session);
    }
    if (detail != null) {
      output.R(5, detail);
    }
    if ((bits & 0x8) != 0) {
      output.b0(6, tag);
    }
    super.j(output);
  }

  /**
   * Clears all four presence bits, so nothing set on this instance before survives into the next
   * write.
   */
  public Event5 reset() {
    bits = 0;
    active = false;
    kind = 0;
    time = 0L;
    session = null;
    detail = null;
    tag = "";
    a = -1;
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

  @Override public Event5 e(a_2 input) {
    while(true) {
      // This local tag shadows the field of the same name. The field is therefore assigned through
      // this.tag below, and the local is what reaches g_2.e.
      int tag = input.v();
      switch (tag) {
        case 0: {
          return this;
        }
        case 8: {
          active = input.h();
          bits |= 0x1;
          break;
        }
        case 16: {
          // Only 0 to 4 are accepted for kind. Other values leave kind and bit 0x2 unchanged.
          int value = input.l();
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
          time = input.m();
          bits |= 0x4;
          break;
        }
        case 34: {
          // A second occurrence of field 4 reuses the existing Session4 instance rather than
          // replacing it.
          if (session == null) {
            session = new Session4();
          }
          input.n(session);
          break;
        }
        case 42: {
          if (detail == null) {
            detail = new Bundle2();
          }
          input.n(detail);
          break;
        }
        case 50: {
          this.tag = input.u();
          bits |= 0x8;
          break;
        }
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
