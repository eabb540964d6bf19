/*
 * Holds title, description and url strings plus a size and a compressed flag as fields 1 to 5,
 * tracking each with one bit of presenceBits. Only fields whose bit is on are counted and written.
 * The setters and mergeFrom set the bits, and clear() alone resets them. Getters return the stored
 * value whether or not its bit is set, so hasSize is the one presence query that tells an explicit
 * zero size from an unset one.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Header3 extends ApiRequest {
    private String title;
    private String description;
    /**
     * Bits: 1 title, 2 description, 4 url, 8 size, 16 compressed.
     */
    private int presenceBits;
    private long size;
    private boolean compressed;
    private String url;

    public Header3() {
        clear();
    }

    @Override
    protected int computeSerializedSize() {
        int n = super.computeSerializedSize();
        if ((this.presenceBits & 1) != 0) {
            n += ProtoWriter.computeStringSize(1, this.title);
        }

        if ((this.presenceBits & 2) != 0) {
            n += ProtoWriter.computeStringSize(2, this.description);
        }

        if ((this.presenceBits & 4) != 0) {
            n += ProtoWriter.computeStringSize(3, this.url);
        }

        if ((this.presenceBits & 8) != 0) {
            n += ProtoWriter.computeInt64Size(4, this.size);
        }

        // The check is on the presence bit, not the value, so setCompressed(false) still adds
        // field 5.
        if ((this.presenceBits & 16) != 0) {
            n += ProtoWriter.computeBoolSize(5, this.compressed);
        }

        return n;
    }

    @Override
    public void writeTo(ProtoWriter stream) throws ProtoWriter.ProtoException {
        if ((this.presenceBits & 1) != 0) {
            stream.writeString(1, this.title);
        }

        if ((this.presenceBits & 2) != 0) {
            stream.writeString(2, this.description);
        }

        if ((this.presenceBits & 4) != 0) {
            stream.writeString(3, this.url);
        }

        if ((this.presenceBits & 8) != 0) {
            stream.writeInt64(4, this.size);
        }

        if ((this.presenceBits & 16) != 0) {
            stream.writeBool(5, this.compressed);
        }

        super.writeTo(stream);
    }

    public Header3 clear() {
        this.presenceBits = 0;
        this.title = "";
        this.description = "";
        this.url = "";
        this.size = 0L;
        this.compressed = false;
        this.cachedSize = -1;
        return this;
    }

    public long getSize() {
        return this.size;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isCompressed() {
        return this.compressed;
    }

    public String getDescription() {
        return this.description;
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * True after setSize or after parsing tag 32, even when the value is 0; false after clear().
     */
    public boolean hasSize() {
        return (this.presenceBits & 8) != 0;
    }

    @Override
    public Header3 mergeFrom(ProtoReader stream) {
        while (true) {
            int tag = stream.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Java matches cases by value, so this branch runs only when no tag case fits. If
                // parseUnknownField returns false, parsing stops and returns what has been read so
                // far.
                default:
                    if (ProtoUtil.parseUnknownField(stream, tag))
                        continue;
                    return this;
                // Tag is field << 3 | wire type: 10, 18 and 26 are fields 1 to 3 length-delimited,
                // and 32 and 40 are fields 4 and 5 as varints.
                case 10:
                    this.title = stream.readString();
                    this.presenceBits |= 1;
                    break;
                case 18:
                    this.description = stream.readString();
                    this.presenceBits |= 2;
                    break;
                case 26:
                    this.url = stream.readString();
                    this.presenceBits |= 4;
                    break;
                case 32:
                    this.size = stream.readInt64();
                    this.presenceBits |= 8;
                    break;
                case 40:
                    this.compressed = stream.readBool();
                    this.presenceBits |= 16;
                    break;
            }
        }
    }

    public Header3 setSize(long value) {
        this.size = value;
        this.presenceBits |= 8;
        return this;
    }

    public Header3 setTitle(String value) {
        // A null string is refused up front, so a failed call leaves title and its bit as they
        // were.
        if (value == null) throw new NullPointerException();
        this.title = value;
        this.presenceBits |= 1;
        return this;
    }

    public Header3 setCompressed(boolean value) {
        this.compressed = value;
        this.presenceBits |= 16;
        return this;
    }

    public Header3 setDescription(String value) {
        if (value == null) throw new NullPointerException();
        this.description = value;
        this.presenceBits |= 2;
        return this;
    }

    public Header3 setUrl(String value) {
        if (value == null) throw new NullPointerException();
        this.url = value;
        this.presenceBits |= 4;
        return this;
    }
}
