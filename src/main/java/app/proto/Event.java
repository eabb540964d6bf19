/*
 * Holds an event message with eight optional fields, numbered 1 to 8 on the wire: an id, a type,
 * start and end times, a title, a body, a priority and a silent flag. Each field has a bit in
 * presenceBits, and only fields whose bit is set are sized, written or counted as present.
 * mergeFrom sets the bit of each field it reads. The setters cover only the start time, end time,
 * type and priority.
 */
package app.proto;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Event extends ApiRequest {
    /**
     * Bits follow field order: 1 eventId, 2 type, 4 startTime, 8 title, 16 body, 32 endTime, 64
     * priority, 128 silent.
     */
    private int presenceBits;
    private long eventId;
    private int type;
    private long startTime;
    private String title;
    private String body;
    private long endTime;
    private int priority;
    private boolean silent;

    public Event() {
        clear();
    }

    @Override protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if ((presenceBits & 1) != 0) {
            size += ProtoWriter.computeInt64Size(1, eventId);
        }
        if ((presenceBits & 2) != 0) {
            // type alone uses the SInt32 size and write calls, and mergeFrom reads it with
            // readSInt32, so all three must keep that encoding together.
            size += ProtoWriter.computeSInt32Size(2, type);
        }
        if ((presenceBits & 4) != 0) {
            size += ProtoWriter.computeInt64Size(3, startTime);
        }
        if ((presenceBits & 8) != 0) {
            size += ProtoWriter.computeStringSize(4, title);
        }
        if ((presenceBits & 16) != 0) {
            size += ProtoWriter.computeStringSize(5, body);
        }
        if ((presenceBits & 32) != 0) {
            size += ProtoWriter.computeInt64Size(6, endTime);
        }
        if ((presenceBits & 64) != 0) {
            size += ProtoWriter.computeInt32Size(7, priority);
        }
        if ((presenceBits & 128) != 0) {
            size += ProtoWriter.computeBoolSize(8, silent);
        }

        return size;
    }

    @Override public void writeTo(ProtoWriter writer) throws ProtoWriter.ProtoException {
        if ((presenceBits & 1) != 0) {
            writer.writeInt64(1, eventId);
        }
        if ((presenceBits & 2) != 0) {
            writer.writeSInt32(2, type);
        }
        if ((presenceBits & 4) != 0) {
            writer.writeInt64(3, startTime);
        }
        if ((presenceBits & 8) != 0) {
            writer.writeString(4, title);
        }
        if ((presenceBits & 16) != 0) {
            writer.writeString(5, body);
        }
        if ((presenceBits & 32) != 0) {
            writer.writeInt64(6, endTime);
        }
        if ((presenceBits & 64) != 0) {
            writer.writeInt32(7, priority);
        }
        if ((presenceBits & 128) != 0) {
            writer.writeBool(8, silent);
        }

        super.writeTo(writer);
    }

    public Event clear() {
        presenceBits = 0;
        eventId = 0L;
        type = 0;
        startTime = 0L;
        // Title and body reset to empty strings rather than null; with their bits cleared they are
        // not written until they are read from input.
        title = "";
        body = "";
        endTime = 0L;
        priority = 0;
        silent = false;
        cachedSize = -1;

        return this;
    }

    @Override public Event mergeFrom(ProtoReader reader) {
        while(true) {
            int tag = reader.readTag();
            switch(tag) {
                case 0:
                    return this;
                // Tags 8, 16, 24, 48, 56 and 64 are varint fields 1, 2, 3, 6, 7 and 8, while 34
                // and 42 are the length-delimited strings of fields 4 and 5.
                case 8:
                    eventId = reader.readInt64();
                    presenceBits |= 1;
                    break;
                case 16:
                    type = reader.readSInt32();
                    presenceBits |= 2;
                    break;
                case 24:
                    startTime = reader.readInt64();
                    presenceBits |= 4;
                    break;
                case 34:
                    title = reader.readString();
                    presenceBits |= 8;
                    break;
                case 42:
                    body = reader.readString();
                    presenceBits |= 16;
                    break;
                case 48:
                    endTime = reader.readInt64();
                    presenceBits |= 32;
                    break;
                case 56: {
                    // The value is read before the range check, so it is consumed even when
                    // dropped; a 5 or -1 leaves priority and bit 64 as they were, so an earlier
                    // valid value survives.
                    int value = reader.readInt32();
                    // unknown priorities are ignored
                    if (value >= 0 && value <= 4) {
                        priority = value;
                        presenceBits |= 64;
                    }
                    break;
                }
                case 64:
                    silent = reader.readBool();
                    presenceBits |= 128;
                    break;
                default:
                    if (!ProtoUtil.parseUnknownField(reader, tag)) {
                        return this;
                    }
            }
        }
    }

    public Event setStartTime(long value) {
        startTime = value;
        presenceBits |= 4;
        return this;
    }

    /**
     * Stores any int and sets bit 64, without the 0 to 4 range that mergeFrom applies to input.
     */
    public Event setPriority(int value) {
        priority = value;
        presenceBits |= 64;
        return this;
    }

    public Event setType(int value) {
        type = value;
        presenceBits |= 2;
        return this;
    }

    public Event setEndTime(long value) {
        endTime = value;
        presenceBits |= 32;
        return this;
    }
}
