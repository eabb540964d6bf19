package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

/**
 * Message with a repeated enum "kinds" (field 1) and seven singular fields numbered 2..8. Field n
 * uses presence bit 1 << (n-2), and only fields with their bit set are sized and written.
 */
public final class Article2 extends ApiRequest {
    public int[] kinds;
    /**
     * The singular fields are private and have no setters, so they become present only through
     * parsing.
     */
    private String title;
    private String author;
    private String summary;
    private long timestamp;
    private String url;
    private String label;
    private String source;

    public Article2() {
        clear();
    }

    public Article2 clear() {
        presence = 0;
        // kinds is reset to ProtoUtil.EMPTY_INT_ARRAY, but every reader of kinds still checks for null and for length
        // 0.
        this.kinds = ProtoUtil.EMPTY_INT_ARRAY;
        this.title = "";
        this.author = "";
        this.summary = "";
        this.timestamp = 0L;
        this.url = "";
        this.label = "";
        this.source = "";
        cachedSize = -1;
        return this;
    }

    public static Article2 parseFrom(byte[] data) {
        return ApiRequest.mergeFromBytes(new Article2(), data);
    }

    public long getTimestamp() {
        return this.timestamp;
    }
    public String getSummary() {
        return this.summary;
    }
    public String getUrl() {
        return this.url;
    }
    public String getTitle() {
        return this.title;
    }
    public String getLabel() {
        return this.label;
    }
    public String getAuthor() {
        return this.author;
    }

    @Override
    public Article2 mergeFrom(ProtoReader in) {
        int field, i, count, length, loc, limit;

        // A zero tag ends the loop. Tags follow field << 3 | wire type, e.g. 8 = field 1 varint,
        // 10 = field 1 length-delimited, 40 = field 5 varint.
        while ((field = in.readTag()) != 0) {
            switch (field) {
                default:
                    // When ProtoUtil.parseUnknownField returns false, parsing stops and the message comes back with only
                    // what was read so far.
                    if (!ProtoUtil.parseUnknownField(in, field)) {
                        return this;
                    }
                    break;

                // Tags 8 and 10 both carry field 1 and both append to kinds, so values from either
                // encoding build up in arrival order.
                case 8:
                    // Unpacked repeated enum: only values 0..8 are kept.
                    count = 0;
                    field = ProtoUtil.getRepeatedFieldArrayLength(in, 8);
                    // tmp is sized by ProtoUtil.getRepeatedFieldArrayLength(in, 8). Values outside 0..8 are dropped, so only the
                    // first count slots get filled.
                    int[] tmp = new int[field];
                    for (i = 0; i < field; ++i) {
                        // The first value belongs to the tag 8 that the outer loop already
                        // matched, and each later value is preceded by another in.readTag() call.
                        if (i != 0)
                            in.readTag();
                        switch (loc = in.readInt32()) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                                tmp[count++] = loc;
                                break;
                        }
                    }
                    if (count != 0) {
                        length = this.kinds == null ? 0 : this.kinds.length;
                        // tmp is reused directly only when nothing is held yet and nothing was
                        // dropped. Otherwise an exact-size array is built, e.g. 2 held plus 3 read
                        // with 1 dropped gives length 4.
                        if (length == 0 && count == field) {
                            this.kinds = tmp;
                        } else {
                            int[] merged = new int[length + count];
                            if (length != 0) {
                                System.arraycopy(this.kinds, 0, merged, 0, length);
                            }
                            System.arraycopy(tmp, 0, merged, length, count);
                            this.kinds = merged;
                        }
                    }
                    break;

                case 10:
                    // Packed repeated enum: count the valid values first, then rewind and read them.
                    limit = in.pushLimit(in.readRawVarint32());
                    // loc keeps the position from before the counting pass so in.rewindToPosition(loc) can return
                    // to it, and after that loc is reused for values.
                    loc = in.getPosition();
                    count = 0;
                    while (in.getBytesUntilLimit() > 0) {
                        switch (in.readInt32()) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                                count++;
                                break;
                        }
                    }
                    // When no value is kept, the second pass is skipped, but in.popLimit(limit) below
                    // still runs.
                    if (count != 0) {
                        in.rewindToPosition(loc);
                        length = this.kinds == null ? 0 : this.kinds.length;
                        int[] array = new int[count + length];
                        if (length != 0) {
                            System.arraycopy(this.kinds, 0, array, 0, length);
                        }
                        while (in.getBytesUntilLimit() > 0) {
                            // This accepted range must match the counting pass above, because
                            // array is sized from that count.
                            switch (loc = in.readInt32()) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                case 6:
                                case 7:
                                case 8:
                                    array[length++] = loc;
                                    break;
                            }
                        }
                        this.kinds = array;
                    }
                    in.popLimit(limit);
                    break;

                case 18:
                    // Primitive field.
                    this.title = in.readString();
                    this.presence |= 1;
                    break;

                case 26:
                    // Primitive field.
                    this.author = in.readString();
                    this.presence |= 2;
                    break;

                case 34:
                    // Primitive field.
                    this.summary = in.readString();
                    this.presence |= 4;
                    break;

                case 40:
                    // Primitive field.
                    this.timestamp = in.readInt64();
                    this.presence |= 8;
                    break;

                case 50:
                    // Primitive field.
                    this.url = in.readString();
                    this.presence |= 16;
                    break;

                case 58:
                    // Primitive field.
                    this.label = in.readString();
                    this.presence |= 32;
                    break;

                case 66:
                    // Primitive field.
                    this.source = in.readString();
                    this.presence |= 64;
                    break;

            }
        }
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int i, len;

        len = super.computeSerializedSize();
        // Field 1 is sized the way writeTo() writes it, unpacked: the ProtoWriter.computeInt32SizeNoTag size of each value plus one
        // byte per value for tag 8, which fits in a single byte.
        if (this.kinds != null && this.kinds.length > 0) {
            i = 0;
            for (int i2 = 0; i2 < this.kinds.length; ++i2)
                i += ProtoWriter.computeInt32SizeNoTag(this.kinds[i2]);

            len += i + this.kinds.length * 1;
        }
        // Each presence check here mirrors one in writeTo(), so the fields counted are exactly the
        // fields written.
        if ((this.presence & 1) != 0)
            len += ProtoWriter.computeStringSize(2, this.title);

        if ((this.presence & 2) != 0)
            len += ProtoWriter.computeStringSize(3, this.author);

        if ((this.presence & 4) != 0)
            len += ProtoWriter.computeStringSize(4, this.summary);

        if ((this.presence & 8) != 0)
            len += ProtoWriter.computeInt64Size(5, this.timestamp);

        if ((this.presence & 16) != 0)
            len += ProtoWriter.computeStringSize(6, this.url);

        if ((this.presence & 32) != 0)
            len += ProtoWriter.computeStringSize(7, this.label);

        if ((this.presence & 64) != 0)
            len += ProtoWriter.computeStringSize(8, this.source);

        return len;
    }

    @Override
    public void writeTo(ProtoWriter out) throws ProtoWriter.ProtoException {
        // Kinds are written one tag per value, not packed, and computeSerializedSize() counts them the same way.
        if (this.kinds != null && this.kinds.length > 0) {
            for (int i = 0; i < this.kinds.length; i++)
                out.writeInt32(1, this.kinds[i]);

        }
        if ((this.presence & 1) != 0)
            out.writeString(2, this.title);

        if ((this.presence & 2) != 0)
            out.writeString(3, this.author);

        if ((this.presence & 4) != 0)
            out.writeString(4, this.summary);

        if ((this.presence & 8) != 0)
            out.writeInt64(5, this.timestamp);

        if ((this.presence & 16) != 0)
            out.writeString(6, this.url);

        if ((this.presence & 32) != 0)
            out.writeString(7, this.label);

        if ((this.presence & 64) != 0)
            out.writeString(8, this.source);

        super.writeTo(out);
    }

    private int presence;
}
