/*
 * Holds two optional Coordinate messages, start and end, and converts them to and from the
 * protobuf wire format as nested messages. Presence is by null: writeTo and computeSerializedSize
 * skip a null side, and mergeFrom creates a Coordinate only when its tag first appears.
 * getEmptyArray shares one zero-length Segment array among all callers.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoLock;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Segment extends ApiRequest {
  private static volatile Segment[] emptyInstances;

  /**
   * The volatile field and the second check under ProtoLock.LOCK make concurrent first callers
   * agree on a single array.
   */
  public static Segment[] getEmptyArray() {
    if (emptyInstances == null) {
      synchronized (ProtoLock.LOCK) {
        if (emptyInstances == null) {
          emptyInstances = new Segment[]{};
        }
      }
    }
    return emptyInstances;
  }

  // optional Coordinate start = 1;
  public Coordinate start;

  // optional Coordinate end = 2;
  public Coordinate end;

  @Override
  public void writeTo(final ProtoWriter output) throws ProtoWriter.ProtoException {
    if (start != null) {
      output.writeMessage(1, start);
    }
    if (end != null) {
      output.writeMessage(2, end);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (start != null) {
      size += ProtoWriter.computeMessageSize(1, start);
    }
    if (end != null) {
      size += ProtoWriter.computeMessageSize(2, end);
    }
    return size;
  }

  @Override
  public Segment mergeFrom(final ProtoReader input) {
    while (true) {
      final int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        default: {
          if (!ProtoUtil.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
        case 10: {
          if (start == null) {
            start = new Coordinate();
          }
          input.readMessage(start);
          break;
        }
        case 18: {
          // A second tag 18 reads into the existing end object instead of replacing it.
          if (end == null) {
            end = new Coordinate();
          }
          input.readMessage(end);
          break;
        }
      }
    }
  }

  public Segment clear() {
    start = null;
    end = null;
    cachedSize = -1;
    return this;
  }

  public Segment() {
    clear();
  }
}
