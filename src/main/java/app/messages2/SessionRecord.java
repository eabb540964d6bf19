/*
 * Represents a session entry with an optional nested Payload and six optional scalar fields. The
 * scalars carry presence bits set by both the setters and mergeFrom, and the nested message counts
 * as present when non-null. writeTo and computeSerializedSize walk fields 1 to 7 in the same order
 * under the same conditions. clear resets values, bits and the nested reference together, and the
 * constructor uses it to start from an empty record.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;
import proto.ProtoWriter.ProtoException;

public final class SessionRecord extends ApiRequest {
    /**
     * Bits: 1 title, 2 comment, 4 startOffset, 8 endOffset, 16 priority, 32 sizeBytes, standing
     * for fields 2 through 7.
     */
    private int flags;
    private long endOffset = 0;
    /**
     * Public, so callers set or drop it directly; null means field 1 is absent.
     */
    public Payload detail;
    private String title = "";
    private String comment = "";
    private long startOffset = 0;
    private int priority = 0;
    private long sizeBytes = 0;

    /**
     * Each branch must mirror writeTo. An extra or missing term makes the computed length differ
     * from the bytes written.
     */
    @Override // proto.ApiRequest
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.detail != null) {
            size += ProtoWriter.computeMessageSize(1, this.detail);
        }
        if ((this.flags & 1) != 0) {
            size += ProtoWriter.computeStringSize(2, this.title);
        }
        if ((this.flags & 2) != 0) {
            size += ProtoWriter.computeStringSize(3, this.comment);
        }
        if ((this.flags & 4) != 0) {
            size += ProtoWriter.computeInt64Size(4, this.startOffset);
        }
        if ((this.flags & 8) != 0) {
            size += ProtoWriter.computeInt64Size(5, this.endOffset);
        }
        if ((this.flags & 16) != 0) {
            size += ProtoWriter.computeInt32Size(6, this.priority);
        }
        if ((this.flags & 32) != 0) {
            return size + ProtoWriter.computeInt64Size(7, this.sizeBytes);
        }
        return size;
    }

    public SessionRecord() {
        clear();
    }

    @Override // proto.ApiRequest
    public void writeTo(ProtoWriter output) throws ProtoException {
        // Field 1 goes first, ahead of the flagged scalars, matching the order used to size the
        // message.
        if (this.detail != null) {
            output.writeMessage(1, this.detail);
        }
        if ((this.flags & 1) != 0) {
            output.writeString(2, this.title);
        }
        if ((this.flags & 2) != 0) {
            output.writeString(3, this.comment);
        }
        if ((this.flags & 4) != 0) {
            output.writeInt64(4, this.startOffset);
        }
        if ((this.flags & 8) != 0) {
            output.writeInt64(5, this.endOffset);
        }
        if ((this.flags & 16) != 0) {
            output.writeInt32(6, this.priority);
        }
        if ((this.flags & 32) != 0) {
            output.writeInt64(7, this.sizeBytes);
        }
        super.writeTo(output);
    }

    public SessionRecord clear() {
        this.flags = 0;
        this.detail = null;
        this.title = "";
        this.comment = "";
        this.startOffset = 0;
        this.endOffset = 0;
        this.priority = 0;
        this.sizeBytes = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override // proto.ApiRequest
    public SessionRecord mergeFrom(ProtoReader input) {
        while (true) {
            int tag = input.readTag();
            // Tags 10, 18 and 26 are length-delimited fields 1 to 3, and 32, 40, 48 and 56 are
            // varint fields 4 to 7. Each tag is the field number times 8 plus the wire type.
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    // Reuses an existing Payload, so a second field-1 occurrence is read into the
                    // same object rather than replacing it.
                    if (this.detail == null) {
                        this.detail = new Payload();
                    }
                    input.readMessage(this.detail);
                    continue;
                case 18:
                    this.title = input.readString();
                    this.flags |= 1;
                    continue;
                case 26:
                    this.comment = input.readString();
                    this.flags |= 2;
                    continue;
                case 32:
                    this.startOffset = input.readInt64();
                    this.flags |= 4;
                    continue;
                case 40:
                    this.endOffset = input.readInt64();
                    this.flags |= 8;
                    continue;
                case 48:
                    this.priority = input.readInt32();
                    this.flags |= 16;
                    continue;
                case 56:
                    this.sizeBytes = input.readInt64();
                    this.flags |= 32;
                    continue;
                default:
                    // Skips unknown fields; a false result ends parsing early with what was read.
                    if (ProtoUtil.parseUnknownField(input, tag)) {
                        break;
                    } else {
                        return this;
                    }
            }
        }
    }

    public String getTitle() {
        return title;
    }

    public String getComment() {
        return comment;
    }

    public long getStartOffset() {
        return startOffset;
    }

    public int getPriority() {
        return priority;
    }

    public long getSizeBytes() {
        return sizeBytes;
    }

    /**
     * The setters mark a field present even when the value is 0, so it will be written. Only clear
     * removes the bits.
     */
    public SessionRecord setSizeBytes(long value) {
        this.sizeBytes = value;
        this.flags |= 32;
        return this;
    }

    public SessionRecord setStartOffset(long value) {
        this.startOffset = value;
        this.flags |= 4;
        return this;
    }

    public SessionRecord setEndOffset(long value) {
        this.endOffset = value;
        this.flags |= 8;
        return this;
    }

    public SessionRecord setPriority(int value) {
        this.priority = value;
        this.flags |= 16;
        return this;
    }

    /**
     * Null is rejected before the bit is set, so a failed call leaves title and its flag
     * unchanged.
     */
    public SessionRecord setTitle(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.title = value;
        this.flags |= 1;
        return this;
    }

    public SessionRecord setComment(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.comment = value;
        this.flags |= 2;
        return this;
    }
}
