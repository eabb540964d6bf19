/*
 * Holds a status report message with five optional fields, numbered 1 to 5: a 64-bit timestamp, a
 * code, a level, a kind and a label. Each field has a presenceBits bit, and only fields with their
 * bit set are sized and written. The getters return the stored value whether or not its bit is
 * set, so an unset field reads as its cleared default, 0 or an empty string.
 */
package app.proto;

import proto.ApiRequest;
import proto.ProtoLock;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class StatusReport extends ApiRequest {
    private static volatile StatusReport[] EMPTY_STATUS_REPORTS;
    /**
     * Bits: 1 timestamp, 2 code, 4 level, 8 kind, 16 label; setters and mergeFrom set them, and
     * only clear resets them.
     */
    private int presenceBits;
    private long timestamp;
    private int code;
    private int level;
    private int kind;
    private String label;

    /**
     * Lazily creates the shared zero-length array; the volatile field and the second null check
     * under ProtoLock.LOCK keep concurrent first calls to one instance.
     */
    public static StatusReport[] emptyArray() {
        if (EMPTY_STATUS_REPORTS == null) {
            synchronized (ProtoLock.LOCK) {
                if (EMPTY_STATUS_REPORTS == null) {
                    EMPTY_STATUS_REPORTS = new StatusReport[0];
                }
            }
        }

        return EMPTY_STATUS_REPORTS;
    }

    public StatusReport() {
        clear();
    }

    @Override protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if ((presenceBits & 1) != 0) {
            size += ProtoWriter.computeInt64Size(1, timestamp);
        }
        if ((presenceBits & 2) != 0) {
            size += ProtoWriter.computeInt32Size(2, code);
        }
        if ((presenceBits & 4) != 0) {
            size += ProtoWriter.computeInt32Size(3, level);
        }
        if ((presenceBits & 8) != 0) {
            size += ProtoWriter.computeInt32Size(4, kind);
        }
        if ((presenceBits & 16) != 0) {
            size += ProtoWriter.computeStringSize(5, label);
        }

        return size;
    }

    @Override public void writeTo(ProtoWriter writer) throws ProtoWriter.ProtoException {
        if ((presenceBits & 1) != 0) {
            writer.writeInt64(1, timestamp);
        }
        if ((presenceBits & 2) != 0) {
            writer.writeInt32(2, code);
        }
        if ((presenceBits & 4) != 0) {
            writer.writeInt32(3, level);
        }
        if ((presenceBits & 8) != 0) {
            writer.writeInt32(4, kind);
        }
        if ((presenceBits & 16) != 0) {
            writer.writeString(5, label);
        }

        super.writeTo(writer);
    }

    public StatusReport clear() {
        presenceBits = 0;
        timestamp = 0L;
        code = 0;
        level = 0;
        kind = 0;
        label = "";
        cachedSize = -1;

        return this;
    }

    public int getKind() {
        return kind;
    }

    public String getLabel() {
        return label;
    }

    public int getLevel() {
        return level;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getCode() {
        return code;
    }

    @Override public StatusReport mergeFrom(ProtoReader reader) {
        while (true) {
            // Tags 8, 16, 24 and 32 are varint fields 1 to 4, 42 is the length-delimited label of
            // field 5, and tag 0 ends the input.
            int tag = reader.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    timestamp = reader.readInt64();
                    presenceBits |= 1;
                    break;
                case 16:
                    code = reader.readInt32();
                    presenceBits |= 2;
                    break;
                case 24:
                    level = reader.readInt32();
                    presenceBits |= 4;
                    break;
                case 32: {
                    // The value is consumed either way; a 3 leaves kind and bit 8 as they were.
                    int value = reader.readInt32();
                    // unknown kinds are ignored
                    if (value == 0 || value == 1 || value == 2) {
                        kind = value;
                        presenceBits |= 8;
                    }
                    break;
                }
                case 42:
                    label = reader.readString();
                    presenceBits |= 16;
                    break;
                default:
                    if (!ProtoUtil.parseUnknownField(reader, tag)) {
                        return this;
                    }
            }
        }
    }

    /**
     * Accepts any int, unlike mergeFrom, which keeps only 0, 1 or 2.
     */
    public StatusReport setKind(int value) {
        kind = value;
        presenceBits |= 8;
        return this;
    }

    public StatusReport setLabel(String value) {
        // Rejecting null keeps label non-null, as clear leaves it, for getLabel and for the string
        // size and write calls.
        if (value == null) {
            throw new NullPointerException();
        }
        label = value;
        presenceBits |= 16;
        return this;
    }

    public StatusReport setLevel(int value) {
        level = value;
        presenceBits |= 4;
        return this;
    }

    public StatusReport setTimestamp(long value) {
        timestamp = value;
        presenceBits |= 1;
        return this;
    }

    public StatusReport setCode(int value) {
        code = value;
        presenceBits |= 2;
        return this;
    }
}
