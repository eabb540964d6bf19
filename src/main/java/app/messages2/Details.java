/*
 * Holds an optional Payload header, four optional strings, a repeated int32 codes field and an
 * optional byte footer, serialized in field order 1 to 7. The strings and the footer use presence
 * bits 0x1 to 0x10, set by their setters or by mergeFrom; the header is present when non-null, and
 * codes when non-empty. mergeFrom accepts codes in unpacked form (tag 48) and packed form (tag 50)
 * and appends them to codes already held, while writeTo emits them unpacked, one tag per value.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Details extends ApiRequest {
    private int presentBits;
    public Payload header;
    private String name;
    private String author;
    private String description;
    private String category;
    /**
     * Public; mergeFrom appends to it by copying into a new, longer array rather than growing it
     * in place.
     */
    public int[] codes;
    private byte[] footer;

    public Details() {
        clear();
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (header != null) {
            size += ProtoWriter.computeMessageSize(1, header);
        }
        // String sizes depend on the bits, not on contents, so a name that was set to an empty
        // value is still counted and written.
        if ((presentBits & 0x1) != 0) {
            size += ProtoWriter.computeStringSize(2, name);
        }
        if ((presentBits & 0x2) != 0) {
            size += ProtoWriter.computeStringSize(3, author);
        }
        if ((presentBits & 0x4) != 0) {
            size += ProtoWriter.computeStringSize(4, description);
        }
        if ((presentBits & 0x8) != 0) {
            size += ProtoWriter.computeStringSize(5, category);
        }
        // Each code is written with its own tag, and tag 48 is below 128, so it costs one byte.
        // Three codes add 3 tag bytes plus the ProtoWriter.computeInt32SizeNoTag sum.
        if (codes != null && codes.length > 0) {
            int dataSize = 0;
            for (int i = 0; i < codes.length; ++i) {
                dataSize += ProtoWriter.computeInt32SizeNoTag(codes[i]);
            }
            size += dataSize + codes.length * 1;
        }
        if ((presentBits & 0x10) != 0) {
            size += ProtoWriter.computeBytesSize(7, footer);
        }
        return size;
    }

    @Override
    public void writeTo(final ProtoWriter output) throws ProtoWriter.ProtoException {
        if (header != null) {
            output.writeMessage(1, header);
        }
        if ((presentBits & 0x1) != 0) {
            output.writeString(2, name);
        }
        if ((presentBits & 0x2) != 0) {
            output.writeString(3, author);
        }
        if ((presentBits & 0x4) != 0) {
            output.writeString(4, description);
        }
        if ((presentBits & 0x8) != 0) {
            output.writeString(5, category);
        }
        // Each code is written under field 6 with wire type 0, matching the one-byte tag per value
        // counted in computeSerializedSize.
        if (codes != null && codes.length > 0) {
            for (int i = 0; i < codes.length; ++i) {
                output.writeInt32(6, codes[i]);
            }
        }
        if ((presentBits & 0x10) != 0) {
            output.writeBytes(7, footer);
        }
        super.writeTo(output);
    }

    public Details clear() {
        presentBits = 0;
        header = null;
        name = "";
        author = "";
        description = "";
        category = "";
        // Resets codes to ProtoUtil.EMPTY_INT_ARRAY rather than null. computeSerializedSize and writeTo still check for null.
        codes = ProtoUtil.EMPTY_INT_ARRAY;
        footer = ProtoUtil.EMPTY_BYTES;
        cachedSize = -1;
        return this;
    }

    @Override
    public Details mergeFrom(final ProtoReader input) {
        while (true) {
            final int tag = input.readTag();
            switch (tag) {
                default: {
                    if (!ProtoUtil.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 0: {
                    return this;
                }
                case 10: {
                    if (header == null) {
                        header = new Payload();
                    }
                    input.readMessage(header);
                    break;
                }
                case 18: {
                    name = input.readString();
                    presentBits |= 0x1;
                    break;
                }
                case 26: {
                    author = input.readString();
                    presentBits |= 0x2;
                    break;
                }
                case 34: {
                    description = input.readString();
                    presentBits |= 0x4;
                    break;
                }
                case 42: {
                    category = input.readString();
                    presentBits |= 0x8;
                    break;
                }
                case 48: {
                    // unpacked codes: one value per tag
                    final int repeatSize = ProtoUtil.getRepeatedFieldArrayLength(input, 48);
                    final int fieldSize = (codes == null) ? 0 : codes.length;
                    final int[] array = new int[fieldSize + repeatSize];
                    if (fieldSize != 0) {
                        System.arraycopy(codes, 0, array, 0, fieldSize);
                    }
                    int i = fieldSize;
                    // Every value but the last is followed by a readTag that consumes the next tag
                    // 48. With 2 existing codes and a run of 3, the array has 5 slots, the loop
                    // fills slots 2 and 3, and slot 4 is read after it.
                    while (i < array.length - 1) {
                        array[i] = input.readInt32();
                        input.readTag();
                        ++i;
                    }
                    // The last value is read without a following readTag, so the outer loop's
                    // readTag sees whatever tag follows the run.
                    array[i] = input.readInt32();
                    codes = array;
                    break;
                }
                case 50: {
                    // packed codes: count the values first, then rewind and read them
                    final int limit = input.pushLimit(input.readRawVarint32());
                    final int start = input.getPosition();
                    int count;
                    // Reads values only to count them, stopping when getBytesUntilLimit reaches 0.
                    // A 4-byte body holding 1, 2 and 300 counts 3 values, since 300 takes two
                    // bytes.
                    for (count = 0; input.getBytesUntilLimit() > 0; input.readInt32(), ++count) {}
                    // Rewinding to start lets the second pass read the same values into the array
                    // sized from the count.
                    input.rewindToPosition(start);
                    final int fieldSize = (codes == null) ? 0 : codes.length;
                    final int[] array = new int[fieldSize + count];
                    if (fieldSize != 0) {
                        System.arraycopy(codes, 0, array, 0, fieldSize);
                    }
                    int i = fieldSize;
                    while (i < array.length) {
                        array[i] = input.readInt32();
                        ++i;
                    }
                    codes = array;
                    // popLimit restores the limit saved before the packed body, so the tags after
                    // it are read against the outer bounds.
                    input.popLimit(limit);
                    break;
                }
                case 58: {
                    footer = input.readBytes();
                    presentBits |= 0x10;
                    break;
                }
            }
        }
    }

    /**
     * Like the string setters, rejects null with NullPointerException before touching the field,
     * so no setter stores null.
     */
    public Details setFooter(final byte[] value) {
        if (value == null) {
            throw new NullPointerException();
        }
        footer = value;
        presentBits |= 0x10;
        return this;
    }

    public Details setName(final String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        name = value;
        presentBits |= 0x1;
        return this;
    }

    public Details setDescription(final String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        description = value;
        presentBits |= 0x4;
        return this;
    }

    public Details setAuthor(final String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        author = value;
        presentBits |= 0x2;
        return this;
    }

    public Details setCategory(final String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        category = value;
        presentBits |= 0x8;
        return this;
    }
}
