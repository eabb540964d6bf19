/*
 * Holds a message that mixes a nested Event header, a repeated list of Frame messages and four
 * scalar settings: two booleans and two int32 values. A scalar counts as present only through its
 * presence bit, which the chained setters and mergeFrom set. header counts as present when it is
 * non-null, and items adds one entry per non-null element. computeSerializedSize and writeTo walk
 * the fields in the same order, field numbers 1, 2, 5, 6, 7 and 8. mergeFrom reads them back by
 * tag, appending to items and reading into an existing header.
 */
package app.proto;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Config2 extends ApiRequest {
    /**
     * Bits 1, 2, 4 and 8 mark enabled, visible, count and level. A setter always sets its bit, so
     * setEnabled(false) still makes field 5 be written, with the value false.
     */
    private int presenceBits;
    /**
     * Public and nullable: null means field 1 is left out, and clear() sets it back to null.
     */
    public Event header;
    /**
     * Null elements are skipped by both computeSerializedSize and writeTo, so a slot set to null
     * drops out of the output instead of failing.
     */
    public Frame[] items;
    private boolean enabled;
    private boolean visible;
    private int count;
    private int level;

    public Config2 setEnabled(boolean value) {
        enabled = value; presenceBits |= 1;
        return this;
    }

    public Config2 setVisible(boolean value) {
        visible = value; presenceBits |= 2;
        return this;
    }

    public Config2 setCount(int value) {
        count = value; presenceBits |= 4;
        return this;
    }

    public Config2 setLevel(int value) {
        level = value; presenceBits |= 8;
        return this;
    }

    /**
     * Must cover the same fields with the same checks as writeTo, or the computed size and the written
     * bytes disagree.
     */
    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (header != null) {
            size += ProtoWriter.computeMessageSize(1, header);
        }
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                Frame it = items[i];
                if (it != null) {
                    size += ProtoWriter.computeMessageSize(2, it);
                }
            }
        }
        if ((presenceBits & 1) != 0) {
            size += ProtoWriter.computeBoolSize(5, this.enabled);
        }
        if ((presenceBits & 2) != 0) {
            size += ProtoWriter.computeBoolSize(6, this.visible);
        }
        if ((presenceBits & 4) != 0) {
            size += ProtoWriter.computeInt32Size(7, this.count);
        }
        if ((presenceBits & 8) != 0) {
            size += ProtoWriter.computeInt32Size(8, this.level);
        }
        return size;
    }

    @Override
    public void writeTo(ProtoWriter writer)
    throws ProtoWriter.ProtoException {
        if (header != null) {
            writer.writeMessage(1, header);
        }
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                Frame it = items[i];
                if (it != null) {
                    writer.writeMessage(2, it);
                }
            }
        }
        if ((presenceBits & 1) != 0) {
            writer.writeBool(5, this.enabled);
        }
        if ((presenceBits & 2) != 0) {
            writer.writeBool(6, this.visible);
        }
        if ((presenceBits & 4) != 0) {
            writer.writeInt32(7, this.count);
        }
        if ((presenceBits & 8) != 0) {
            writer.writeInt32(8, this.level);
        }
        // super.writeTo runs after field 8, so any inherited output follows the declared fields.
        super.writeTo(writer);
    }

    public Config2() {
        clear();
    }

    public Config2 clear() {
        presenceBits = 0;
        header = null;
        // Gets the shared zero-length array from Frame.emptyArray() rather than null. The size and
        // write loops treat null and empty the same way.
        items = Frame.emptyArray();
        enabled = false;
        visible = false;
        count = 0;
        level = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public Config2 mergeFrom(ProtoReader reader) {
        int tag;
        while (true) {
            tag = reader.readTag();
            switch(tag) {
                case 0: return this;
                case 10: {
                    // A repeated tag 10 reuses the existing header object, so its data is read
                    // into the same Event rather than into a replacement.
                    if (header == null) {
                        header = new Event();
                    }
                    reader.readMessage(header);
                    break;
                }
                case 18: {
                    // Tag 18 is field 2 with wire type 2, since (2 << 3) | 2 = 18. Example: with 2
                    // items already held and a count of 3, newSize is 5 and the new Frames go to
                    // indices 2, 3 and 4.
                    int length = ProtoUtil.getRepeatedFieldArrayLength(reader, 18);
                    int i0 = (items == null) ? 0 : items.length;
                    int newSize = i0 + length;
                    Frame[] newArray = new Frame[newSize];
                    if (i0 != 0) {
                        System.arraycopy(items, 0, newArray, 0, i0);
                    }
                    // Items append after any already parsed. reader.readTag() runs between elements but
                    // not after the last, because the outer loop calls it next. The count must be
                    // at least one, since the last element always goes at index i0.
                    for (; i0 < newSize - 1; ++i0) {
                        newArray[i0] = new Frame();
                        reader.readMessage(newArray[i0]);
                        reader.readTag();
                    }
                    newArray[i0] = new Frame();
                    reader.readMessage(newArray[i0]);
                    items = newArray;
                    break;
                }
                // Tags 40 and 48 are fields 5 and 6 with wire type 0, since 5 << 3 = 40 and 6 << 3
                // = 48. Tags 56 and 64 are fields 7 and 8 in the same way.
                case 40: {
                    this.enabled = reader.readBool();
                    presenceBits |= 1;
                    break;
                }
                case 48: {
                    this.visible = reader.readBool();
                    presenceBits |= 2;
                    break;
                }
                case 56: {
                    this.count = reader.readInt32();
                    presenceBits |= 4;
                    break;
                }
                case 64: {
                    this.level = reader.readInt32();
                    presenceBits |= 8;
                    break;
                }
                default: {
                    if (ProtoUtil.parseUnknownField(reader, tag)) {
                        break;
                    } else {
                        return this;
                    }
                }
            }
        }
    }
}
