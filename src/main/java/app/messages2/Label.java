/*
 * Carries an int level and a string name as fields 1 and 2, with a bit flag for each recording
 * whether it was parsed, and maps them to and from the wire format.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Label extends ApiRequest {
  /**
   * 0x1 marks level and 0x2 marks name. No setters are shown, so only mergeFrom sets them.
   */
  private int bits;
  private int level;
  private String name;

  public Label() {
    reset();
  }

  /**
   * Every condition here mirrors one in writeTo, so the computed size matches the bytes written.
   */
  @Override protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if ((bits & 0x1) != 0) {
      size += ProtoWriter.computeInt32Size(1, level);
    }
    if ((bits & 0x2) != 0) {
      size += ProtoWriter.computeStringSize(2, name);
    }
    return size;
  }

  @Override public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
    if ((bits & 0x1) != 0) {
      output.writeInt32(1, level);
    }
    if ((bits & 0x2) != 0) {
      output.writeString(2, name);
    }
    super.writeTo(output);
  }

  public Label reset() {
    bits = 0;
    level = 0;
    name = "";
    cachedSize = -1;
    return this;
  }

  public String getName() {
    return name;
  }

  /**
   * Returns 0 when field 1 was never accepted, the same as a parsed level of 0; flag 0x1 is the
   * only way to tell them apart.
   */
  public int getLevel() {
    return level;
  }

  @Override public Label mergeFrom(ProtoReader input) {
    while(true) {
      int tag = input.readTag();
      switch (tag) {
        case 0: {
          return this;
        }
        case 8: {
          // Values 0 through 7 are accepted. Anything else, such as 9 or -1, leaves level and its
          // flag untouched.
          int value = input.readInt32();
          // unknown enum values are ignored
          switch (value) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7: {
              level = value;
              bits |= 0x1;
              break;
            }
          }
          break;
        }
        case 18: {
          name = input.readString();
          bits |= 0x2;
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
