/*
 * Decodes and encodes a playlist entry made of a repeated small-int list plus four optional fields
 * tracked by presence bits. mergeFrom accepts the list both unpacked (one tag per value) and
 * packed (one length-prefixed block), keeps only values 0 through 8, and appends them after what
 * values already holds. writeTo always emits the list unpacked, and computeSerializedSize counts
 * it the same way. The other fields are written only when their bit in flags is set.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;
import proto.ProtoWriter.ProtoException;

public final class PlaylistEntry extends ApiRequest {
    /**
     * Bits: 1 is name (field 2), 2 is label (field 3), 4 is duration (field 4), 8 is extra (field
     * 5). values has no bit; it counts as present when non-empty.
     */
    private int flags;
    /**
     * Public. Each parse replaces it with a new array rather than growing it in place, and it
     * starts as the shared empty array.
     */
    public int[] values = ProtoUtil.EMPTY_INT_ARRAY;
    private String name = "";
    private String label = "";
    private long duration = 0;
    private String extra = "";

    @Override // proto.ApiRequest
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        int dataSize = 0;
        // Matches writeTo's unpacked form, where each element is a varint preceded by its own tag.
        // For example, values {3, 7} give 2 data bytes plus 2 tag bytes, 4 in all.
        if (this.values != null && this.values.length > 0) {
            for (int element : this.values) {
                dataSize += ProtoWriter.computeInt32SizeNoTag(element);
            }
            // one tag byte per element
            size = size + dataSize + this.values.length * 1;
        }
        if ((this.flags & 1) != 0) {
            size += ProtoWriter.computeStringSize(2, this.name);
        }
        if ((this.flags & 2) != 0) {
            size += ProtoWriter.computeStringSize(3, this.label);
        }
        if ((this.flags & 4) != 0) {
            size += ProtoWriter.computeInt64Size(4, this.duration);
        }
        if ((this.flags & 8) != 0) {
            size += ProtoWriter.computeStringSize(5, this.extra);
        }
        return size;
    }

    public static PlaylistEntry parseFrom(byte[] data) {
        return (PlaylistEntry) ApiRequest.mergeFromBytes(new PlaylistEntry(), data);
    }

    public PlaylistEntry() {
        clear();
    }

    @Override // proto.ApiRequest
    public void writeTo(ProtoWriter output) throws ProtoException {
        // The list is always written unpacked, even if it arrived packed, so re-serialized bytes
        // can differ from the input.
        if (this.values != null && this.values.length > 0) {
            for (int i = 0; i < this.values.length; i++) {
                output.writeInt32(1, this.values[i]);
            }
        }
        if ((this.flags & 1) != 0) {
            output.writeString(2, this.name);
        }
        if ((this.flags & 2) != 0) {
            output.writeString(3, this.label);
        }
        if ((this.flags & 4) != 0) {
            output.writeInt64(4, this.duration);
        }
        if ((this.flags & 8) != 0) {
            output.writeString(5, this.extra);
        }
        super.writeTo(output);
    }

    public PlaylistEntry clear() {
        this.flags = 0;
        this.values = ProtoUtil.EMPTY_INT_ARRAY;
        this.name = "";
        this.label = "";
        this.duration = 0;
        this.extra = "";
        this.cachedSize = -1;
        return this;
    }

    public long getDuration() {
        return this.duration;
    }

    public String getName() {
        return this.name;
    }

    public String getExtra() {
        return this.extra;
    }

    public String getLabel() {
        return this.label;
    }

    @Override // proto.ApiRequest
    public PlaylistEntry mergeFrom(ProtoReader input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    // unpacked repeated values; only 0..8 are kept
                    int i = ProtoUtil.getRepeatedFieldArrayLength(input, 8);
                    int[] buffer = new int[i];
                    int count = 0;
                    for (int k = 0; k < i; k++) {
                        if (k != 0) {
                            input.readTag();
                        }
                        int value = input.readInt32();
                        switch (value) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                                buffer[count] = value;
                                count++;
                                break;
                        }
                    }
                    // If every value in the run was out of range, values is left untouched.
                    if (count == 0) {
                        break;
                    } else {
                        int oldLength = this.values == null ? 0 : this.values.length;
                        // Fast path: nothing is stored yet and no value was dropped, so the buffer
                        // is adopted as is. Otherwise old and new values are joined; for example,
                        // old {1} plus a run 2, 9, 4 yields {1, 2, 4}.
                        if (oldLength == 0 && count == i) {
                            this.values = buffer;
                            break;
                        } else {
                            int[] newBuffer = new int[oldLength + count];
                            if (oldLength != 0) {
                                System.arraycopy(this.values, 0, newBuffer, 0, oldLength);
                            }
                            System.arraycopy(buffer, 0, newBuffer, oldLength, count);
                            this.values = newBuffer;
                            break;
                        }
                    }
                case 10:
                    // packed repeated values; counted first, then read again from the start
                    int arrayLimit = input.pushLimit(input.readRawVarint32());
                    int arraySize = 0;
                    int startPos = input.getPosition();
                    while (input.getBytesUntilLimit() > 0) {
                        switch (input.readInt32()) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                                arraySize++;
                                break;
                        }
                    }
                    // The second pass starts again at startPos and writes only in-range values
                    // into the slots counted by the first pass. When none are valid, the reader
                    // already sits at the limit and values is unchanged.
                    if (arraySize != 0) {
                        input.rewindToPosition(startPos);
                        int oldLength2 = this.values == null ? 0 : this.values.length;
                        int[] newBuffer2 = new int[oldLength2 + arraySize];
                        if (oldLength2 != 0) {
                            System.arraycopy(this.values, 0, newBuffer2, 0, oldLength2);
                        }
                        while (input.getBytesUntilLimit() > 0) {
                            int value2 = input.readInt32();
                            switch (value2) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                case 6:
                                case 7:
                                case 8:
                                    newBuffer2[oldLength2] = value2;
                                    oldLength2++;
                                    break;
                            }
                        }
                        this.values = newBuffer2;
                    }
                    // Restores the outer limit on both branches, so the following tags are read
                    // from the enclosing message.
                    input.popLimit(arrayLimit);
                    break;
                case 18:
                    this.name = input.readString();
                    this.flags |= 1;
                    break;
                case 26:
                    this.label = input.readString();
                    this.flags |= 2;
                    break;
                case 32:
                    this.duration = input.readInt64();
                    this.flags |= 4;
                    break;
                case 42:
                    this.extra = input.readString();
                    this.flags |= 8;
                    break;
                default:
                    // Unknown tags are skipped; a false result ends parsing.
                    if (ProtoUtil.parseUnknownField(input, tag)) {
                        break;
                    } else {
                        return this;
                    }
            }
        }
    }
}
