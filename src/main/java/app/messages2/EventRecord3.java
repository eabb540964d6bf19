/*
 * Holds an event with two nested messages, detail and meta, and six scalar fields, encoded as
 * protobuf fields 1 to 8. Scalars get values only from mergeFrom, which also sets their bits in
 * hasBits. The getters return the defaults from clear() for anything not decoded.
 * computeSerializedSize() and writeTo() agree field by field, and emptyArray() hands out one
 * shared zero-length array.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoLock;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class EventRecord3 extends ApiRequest {
  /**
   * Written once under ProtoLock.LOCK and read without it; volatile makes the finished array
   * visible to other threads.
   */
  private static volatile EventRecord3[] emptyCache;
  public Interval detail;
  public Metrics2 meta;
  /**
   * Presence bits: 0x01 timestamp, 0x02 kind, 0x04 active, 0x08 label, 0x10 priority, 0x20
   * duration.
   */
  private int hasBits;
  private long timestamp;
  private int kind;
  private long duration;
  private String label;
  private int priority;
  private boolean active;

  public EventRecord3() {
    clear();
  }

  public static EventRecord3[] emptyArray() {
    // The unlocked check skips the lock after the first call. The second check, made under the
    // lock, stops two threads that both saw null from creating separate arrays.
    if (emptyCache == null) {
      synchronized (ProtoLock.LOCK) {
        if (emptyCache == null) {
          emptyCache = new EventRecord3[0];
        }
      }
    }
    return emptyCache;
  }

  /**
   * Must sum exactly the fields writeTo() writes, under the same conditions, or the encoded size will
   * not match the bytes written.
   */
  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if ((hasBits & 0x00000001) != 0) {
      size += ProtoWriter.computeInt64Size(1, timestamp);
    }
    if ((hasBits & 0x00000002) != 0) {
      size += ProtoWriter.computeInt32Size(2, kind);
    }
    if (detail != null) {
      size += ProtoWriter.computeMessageSize(3, detail);
    }
    if ((hasBits & 0x00000004) != 0) {
      size += ProtoWriter.computeBoolSize(4, active);
    }
    if ((hasBits & 0x00000008) != 0) {
      size += ProtoWriter.computeStringSize(5, label);
    }
    if ((hasBits & 0x00000010) != 0) {
      // priority and duration use unsigned encodings. A priority of -1 therefore counts as the
      // unsigned varint of 4294967295, 5 value bytes, not the 10 that computeInt32Size would give.
      size += ProtoWriter.computeUInt32Size(6, priority);
    }
    if ((hasBits & 0x00000020) != 0) {
      size += ProtoWriter.computeUInt64Size(7, duration);
    }
    if (meta != null) {
      size += ProtoWriter.computeMessageSize(8, meta);
    }
    return size;
  }

  @Override
  public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
    if ((hasBits & 0x00000001) != 0) {
      output.writeInt64(1, timestamp);
    }
    if ((hasBits & 0x00000002) != 0) {
      output.writeInt32(2, kind);
    }
    if (detail != null) {
      output.writeMessage(3, detail);
    }
    if ((hasBits & 0x00000004) != 0) {
      output.writeBool(4, active);
    }
    if ((hasBits & 0x00000008) != 0) {
      output.writeString(5, label);
    }
    if ((hasBits & 0x00000010) != 0) {
      output.writeUInt32(6, priority);
    }
    if ((hasBits & 0x00000020) != 0) {
      output.writeUInt64(7, duration);
    }
    if (meta != null) {
      output.writeMessage(8, meta);
    }
    super.writeTo(output);
  }

  public EventRecord3 clear() {
    hasBits = 0;
    timestamp = 0L;
    kind = 0;
    detail = null;
    active = false;
    label = "";
    priority = 0;
    duration = 0L;
    meta = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public EventRecord3 mergeFrom(ProtoReader input) {
    while (true) {
      int tag = input.readTag();
      // Tags are field number times 8 plus wire type. 8, 16, 32, 48 and 56 are varint fields 1, 2,
      // 4, 6 and 7; 26, 42 and 66 are length-delimited fields 3, 5 and 8.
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
        case 16: {
          int value = input.readInt32();
          // kind accepts 0 to 7 only. Any other number, such as 9, is read and dropped, leaving
          // kind and bit 0x02 as they were.
          switch (value) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:{
              kind = value;
              hasBits |= 0x00000002;
            }
          }
          break;
        }
        case 26: {
          // Nested messages merge into an existing instance, so two occurrences of field 3 combine
          // rather than the second replacing the first.
          if (detail == null) {
            detail = new Interval();
          }
          input.readMessage(detail);
          break;
        }
        case 32: {
          active = input.readBool();
          hasBits |= 0x00000004;
          break;
        }
        case 42: {
          label = input.readString();
          hasBits |= 0x00000008;
          break;
        }
        case 48: {
          priority = input.readUInt32();
          hasBits |= 0x00000010;
          break;
        }
        case 56: {
          duration = input.readUInt64();
          hasBits |= 0x00000020;
          break;
        }
        case 66: {
          if (meta == null) {
            meta = new Metrics2();
          }
          input.readMessage(meta);
          break;
        }
      }
    }
  }

  public long getTimestamp() {
    return timestamp;
  }

  public int getKind() {
    return kind;
  }

  public boolean isActive() {
    return active;
  }

  /**
   * Returns "" rather than null when field 5 was never decoded, since clear() sets that default.
   */
  public String getLabel() {
    return label;
  }

  public long getDuration() {
    return duration;
  }

  public int getPriority() {
    return priority;
  }

}
