/*
 * Holds a configuration message and converts it to and from the protobuf wire format. position is
 * a nested Coordinate (field 1), ids and flags are repeated int and bool fields (2 and 3), and
 * count, retries and enabled are optional scalars (4 to 6). A scalar counts as present only
 * through presenceBits, the nested message through being non-null, and the arrays through being
 * non-empty. computeSerializedSize and writeTo test the same conditions, so the computed size
 * matches the bytes written. mergeFrom appends repeated values and merges into an existing
 * position instead of replacing it.
 */
package app.proto;

import proto.ApiRequest;
import proto.ProtoLock;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Config extends ApiRequest {
    /**
     * Shared zero-length array created lazily by emptyArray; it is volatile so the double-checked
     * null test sees a fully built array.
     */
    private static volatile Config[] EMPTY_CONFIGS;
    /**
     * Bit 1 marks count, bit 2 retries and bit 4 enabled; writeTo and computeSerializedSize skip
     * any scalar whose bit is clear, even if its value is nonzero.
     */
    private int presenceBits;
    public Coordinate position;
    /**
     * ids and flags are public and may be set to null, which every method here treats like an
     * empty array.
     */
    public int[] ids;
    public boolean[] flags;
    private int count;
    private int retries;
    private boolean enabled;

    public static Config[] emptyArray() {
        if (EMPTY_CONFIGS == null) {
            // The lock is the shared ProtoLock.LOCK, and the second null check stops two threads
            // that both saw null from creating two arrays.
            synchronized (ProtoLock.LOCK) {
                if (EMPTY_CONFIGS == null) {
                    EMPTY_CONFIGS = new Config[0];
                }
            }
        }

        return EMPTY_CONFIGS;
    }

    public Config() {
        clear();
    }

    @Override protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (position != null) {
            size += ProtoWriter.computeMessageSize(1, position);
        }

        // Each id costs its varint size plus one tag byte, since tag 2 with the varint wire type
        // fits in one byte; for ids 1 and 300, whose varints take 1 and 2 bytes, the field adds 1
        // + 2 + 2 = 5 bytes.
        if (ids != null && ids.length > 0) {
            int dataSize = 0;

            for(int i = 0; i < ids.length; ++i) {
                dataSize += ProtoWriter.computeInt32SizeNoTag(ids[i]);
            }

            size += dataSize + ids.length * 1;
        }

        if (flags != null && flags.length > 0) {
            // Every flag is written unpacked as a one-byte tag plus a one-byte bool, so three
            // flags add 6 bytes.
            size += flags.length * 1 + flags.length * 1;
        }

        if ((presenceBits & 1) != 0) {
            size += ProtoWriter.computeInt32Size(4, count);
        }
        if ((presenceBits & 2) != 0) {
            size += ProtoWriter.computeInt32Size(5, retries);
        }
        if ((presenceBits & 4) != 0) {
            size += ProtoWriter.computeBoolSize(6, enabled);
        }

        return size;
    }

    @Override public void writeTo(ProtoWriter writer) throws ProtoWriter.ProtoException {
        if (position != null) {
            writer.writeMessage(1, position);
        }

        // Repeated values are always written unpacked, one tag per element, although mergeFrom
        // also accepts the packed form.
        if (ids != null && ids.length > 0) {
            for(int i = 0; i < ids.length; ++i) {
                writer.writeInt32(2, ids[i]);
            }
        }

        if (flags != null && flags.length > 0) {
            for(int i = 0; i < flags.length; ++i) {
                writer.writeBool(3, flags[i]);
            }
        }

        if ((presenceBits & 1) != 0) {
            writer.writeInt32(4, count);
        }
        if ((presenceBits & 2) != 0) {
            writer.writeInt32(5, retries);
        }
        if ((presenceBits & 4) != 0) {
            writer.writeBool(6, enabled);
        }

        // The base class's own output is written after this message's fields.
        super.writeTo(writer);
    }

    public Config clear() {
        presenceBits = 0;
        position = null;
        ids = ProtoUtil.EMPTY_INT_ARRAY;
        flags = ProtoUtil.EMPTY_BOOLEAN_ARRAY;
        count = 0;
        retries = 0;
        enabled = false;
        cachedSize = -1;
        return this;
    }

    public int getCount() {
        return count;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getRetries() {
        return retries;
    }

    @Override 
    public Config mergeFrom(ProtoReader reader) {
        // Reads tags until tag 0, which ends the input, or until ProtoUtil.parseUnknownField
        // returns false for an unrecognized tag. Each tag is (field number × 8) + wire type, so 10
        // is field 1 length-delimited, 16 and 18 are field 2 unpacked and packed, and 24 and 26
        // are the same pair for field 3.
        while(true) {
            int tag = reader.readTag();
            switch(tag) {
                case 0:
                    return this;
                case 10:
                    // A repeated position field merges into the Coordinate already held rather
                    // than replacing it.
                    if (position == null) {
                        position = new Coordinate();
                    }

                    reader.readMessage(position);
                    break;
                case 16: {
                    // The loop reads a value and then the next tag for every one of the added
                    // entries except the last, so it relies on added being the number of
                    // consecutive tag-16 entries here. The final value is read without its
                    // following tag, which the outer loop then reads.
                    int added = ProtoUtil.getRepeatedFieldArrayLength(reader, 16);
                    int index;
                    if (ids == null) {
                        index = 0;
                    } else {
                        index = ids.length;
                    }

                    // Existing ids are copied to the front so new values are appended; with 2 old
                    // ids and 3 new ones the array grows to 5, and filling starts at index 2.
                    int[] merged = new int[index + added];
                    if (index != 0) {
                        System.arraycopy(ids, 0, merged, 0, index);
                    }

                    for(; index < merged.length - 1; ++index) {
                        merged[index] = reader.readInt32();
                        reader.readTag();
                    }

                    merged[index] = reader.readInt32();
                    ids = merged;
                    break;
                }
                case 18: {
                    // packed encoding: count the values first, then read them
                    int oldLimit = reader.pushLimit(reader.readRawVarint32());
                    // The start is saved so that, after the counting pass, the reader can rewind
                    // and decode the same bytes into the array.
                    int startPosition = reader.getPosition();
                    int added = 0;

                    while(reader.getBytesUntilLimit() > 0) {
                        reader.readInt32();
                        ++added;
                    }

                    reader.rewindToPosition(startPosition);
                    int index;
                    if (ids == null) {
                        index = 0;
                    } else {
                        index = ids.length;
                    }

                    int[] merged = new int[index + added];
                    if (index != 0) {
                        System.arraycopy(ids, 0, merged, 0, index);
                    }

                    for(; index < merged.length; ++index) {
                        merged[index] = reader.readInt32();
                    }

                    ids = merged;
                    // Restores the outer limit saved before the packed block, so later fields are
                    // read past it.
                    reader.popLimit(oldLimit);
                    break;
                }
                case 24: {
                    // Same run-reading scheme as for ids, applied to bool entries with tag 24.
                    int added = ProtoUtil.getRepeatedFieldArrayLength(reader, 24);
                    int index;
                    if (flags == null) {
                        index = 0;
                    } else {
                        index = flags.length;
                    }

                    boolean[] merged = new boolean[index + added];
                    if (index != 0) {
                        System.arraycopy(flags, 0, merged, 0, index);
                    }

                    for(; index < merged.length - 1; ++index) {
                        merged[index] = reader.readBool();
                        reader.readTag();
                    }

                    merged[index] = reader.readBool();
                    flags = merged;
                    break;
                }
                case 26: {
                    // packed encoding: count the values first, then read them
                    int oldLimit = reader.pushLimit(reader.readRawVarint32());
                    int startPosition = reader.getPosition();
                    int added = 0;

                    while(reader.getBytesUntilLimit() > 0) {
                        reader.readBool();
                        ++added;
                    }

                    reader.rewindToPosition(startPosition);
                    int index;
                    if (flags == null) {
                        index = 0;
                    } else {
                        index = flags.length;
                    }

                    boolean[] merged = new boolean[index + added];
                    if (index != 0) {
                        System.arraycopy(flags, 0, merged, 0, index);
                    }

                    for(; index < merged.length; ++index) {
                        merged[index] = reader.readBool();
                    }

                    flags = merged;
                    reader.popLimit(oldLimit);
                    break;
                }
                // Reading a scalar from input also sets its presence bit, so a value read as 0 is
                // still written back.
                case 32:
                    count = reader.readInt32();
                    presenceBits |= 1;
                    break;
                case 40:
                    retries = reader.readInt32();
                    presenceBits |= 2;
                    break;
                case 48:
                    enabled = reader.readBool();
                    presenceBits |= 4;
                    break;
                default:
                    if (!ProtoUtil.parseUnknownField(reader, tag)) {
                        return this;
                    }
            }
        }
    }

    /**
     * Each setter stores the value, sets its presence bit and returns this, so calls can be
     * chained.
     */
    public Config setCount(int value) {
        count = value;
        presenceBits |= 1;
        return this;
    }

    public Config setEnabled(boolean value) {
        enabled = value;
        presenceBits |= 4;
        return this;
    }

    public Config setRetries(int value) {
        retries = value;
        presenceBits |= 2;
        return this;
    }
}
