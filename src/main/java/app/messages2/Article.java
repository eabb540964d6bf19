/*
 * Holds eight optional article fields (title, author, summary, url, a 64-bit timestamp, category,
 * tag and source) and converts them to and from protobuf wire format through ProtoWriter and
 * ProtoReader. Presence is tracked in one int bitmask. mergeFrom and set turn bits on and clear
 * turns them all off. writeTo and computeSerializedSize emit only fields whose bit is set, then
 * defer to the ApiRequest superclass. parseFrom hands a fresh, cleared Article and the bytes to
 * ApiRequest.mergeFromBytes.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

/**
 * Eight optional fields map to bits 0x01 through 0x80 in field order 1 to 8. writeTo and computeSerializedSize must test the
 * same bit for each field, or the summed size no longer matches what is written.
 */
public final class Article extends ApiRequest {

    public Article() {
        clear();
    }

    /**
     * Presence bitmask. A field holding its default value still counts as present if its bit is
     * on, because writeTo tests the bit and not the value.
     */
    private int bits;
    private String title;
    private String author;
    private String summary;
    private String url;
    private long timestamp;
    private String category;
    private String tag;
    private String source;

    /**
     * Resets every field to its default and clears every presence bit. The constructor calls it,
     * so a new Article writes nothing of its own.
     */
    public Article clear() {
        this.bits = 0;
        this.title = "";
        this.author = "";
        this.summary = "";
        this.url = "";
        this.timestamp = 0L;
        this.category = "";
        this.tag = "";
        this.source = "";
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
        // Fields go out in number order 1 to 8, and then super.writeTo adds whatever the base
        // class writes.
        if ((this.bits & 0x00000001) != 0) {
            output.writeString(1, this.title);
        }
        if ((this.bits & 0x00000002) != 0) {
            output.writeString(2, this.author);
        }
        if ((this.bits & 0x00000004) != 0) {
            output.writeString(3, this.summary);
        }
        if ((this.bits & 0x00000008) != 0) {
            output.writeString(4, this.url);
        }
        if ((this.bits & 0x00000010) != 0) {
            output.writeInt64(5, this.timestamp);
        }
        if ((this.bits & 0x00000020) != 0) {
            output.writeString(6, this.category);
        }
        if ((this.bits & 0x00000040) != 0) {
            output.writeString(7, this.tag);
        }
        if ((this.bits & 0x00000080) != 0) {
            output.writeString(8, this.source);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Starts from the base class size so that the total also covers the bytes super.writeTo
        // adds after the eight fields.
        int size = super.computeSerializedSize();
        if ((this.bits & 0x00000001) != 0) {
            size += ProtoWriter.computeStringSize(1, this.title);
        }
        if ((this.bits & 0x00000002) != 0) {
            size += ProtoWriter.computeStringSize(2, this.author);
        }
        if ((this.bits & 0x00000004) != 0) {
            size += ProtoWriter.computeStringSize(3, this.summary);
        }
        if ((this.bits & 0x00000008) != 0) {
            size += ProtoWriter.computeStringSize(4, this.url);
        }
        if ((this.bits & 0x00000010) != 0) {
            size += ProtoWriter.computeInt64Size(5, this.timestamp);
        }
        if ((this.bits & 0x00000020) != 0) {
            size += ProtoWriter.computeStringSize(6, this.category);
        }
        if ((this.bits & 0x00000040) != 0) {
            size += ProtoWriter.computeStringSize(7, this.tag);
        }
        if ((this.bits & 0x00000080) != 0) {
            size += ProtoWriter.computeStringSize(8, this.source);
        }
        return size;
    }

    @Override
    public Article mergeFrom(ProtoReader input) {
        while (true) {
            // A tag of 0 returns the object. Each known tag is the field number shifted left 3
            // bits, OR the wire type. So 10 is field 1 length-delimited, and 40 is field 5 as a
            // varint.
            int tag = input.readTag();
            // The default branch sits first but only catches tags that no case names. Each break
            // leaves the switch, and the loop then reads the next tag.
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
                    // A repeated tag overwrites the earlier value, and the bit, already set, stays
                    // set.
                    this.title = input.readString();
                    this.bits |= 0x00000001;
                    break;
                }
                case 18: {
                    this.author = input.readString();
                    this.bits |= 0x00000002;
                    break;
                }
                case 26: {
                    this.summary = input.readString();
                    this.bits |= 0x00000004;
                    break;
                }
                case 34: {
                    this.url = input.readString();
                    this.bits |= 0x00000008;
                    break;
                }
                case 40: {
                    this.timestamp = input.readInt64();
                    this.bits |= 0x00000010;
                    break;
                }
                case 50: {
                    this.category = input.readString();
                    this.bits |= 0x00000020;
                    break;
                }
                case 58: {
                    this.tag = input.readString();
                    this.bits |= 0x00000040;
                    break;
                }
                case 66: {
                    this.source = input.readString();
                    this.bits |= 0x00000080;
                    break;
                }
            }
        }
    }

    /**
     * Sets the first five fields at once, since 0x1F covers bits 0x01 to 0x10. The OR keeps bits
     * 0x20, 0x40 and 0x80 as they were, so a parsed category, tag or source is still written
     * afterwards.
     */
    public Article set(String title, String author, String summary, String url, long timestamp) {
        this.title = title;
        this.author = author;
        this.summary = summary;
        this.url = url;
        this.timestamp = timestamp;
        this.bits |= 0x0000001F;
        return this;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getUrl() {
        return this.url;
    }

    public String getCategory() {
        return this.category;
    }

    public String getTitle() {
        return this.title;
    }

    public String getAuthor() {
        return this.author;
    }

    public String getTag() {
        return this.tag;
    }

    public String getSummary() {
        return this.summary;
    }

    /**
     * The constructor has cleared the new Article, so only fields found in data end up with their
     * bits set.
     */
    public static Article parseFrom(byte[] data) {
        return ApiRequest.mergeFromBytes(new Article(), data);
    }
}
