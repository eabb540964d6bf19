/*
 * Holds a message with two string fields, name and alias. Each field has its own presence bit, so
 * a string that was read, even an empty one, is kept apart from one never set. parseFrom builds a
 * cleared instance and hands it to ApiRequest.mergeFromBytes. mergeFrom fills the fields and their
 * bits, and computeSerializedSize and writeTo emit only the fields whose bit is set.
 */
package app.proto;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Alias extends ApiRequest {
    /**
     * Bit 1 marks name and bit 2 marks alias. No setter in this class changes them, so only
     * mergeFrom can make a field count as present.
     */
    private int presenceBits;
    private String name;
    private String alias;

    public static Alias parseFrom(byte[] data) {
        Alias msg = new Alias();
        return ApiRequest.mergeFromBytes(msg, data);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if ((presenceBits & 1) != 0) {
            size += ProtoWriter.computeStringSize(1, this.name);
        }
        if ((presenceBits & 2) != 0) {
            size += ProtoWriter.computeStringSize(2, this.alias);
        }
        return size;
    }

    @Override
    public void writeTo(ProtoWriter writer)
    throws ProtoWriter.ProtoException {
        if ((presenceBits & 1) != 0) {
            writer.writeString(1, this.name);
        }
        if ((presenceBits & 2) != 0) {
            writer.writeString(2, this.alias);
        }
        // Inherited output is written after field 2, which matches computeSerializedSize starting
        // from the inherited size.
        super.writeTo(writer);
    }

    public Alias() {
        clear();
    }

    public Alias clear() {
        presenceBits = 0;
        name = "";
        alias = "";
        cachedSize = -1;
        return this;
    }

    public String getAlias() {
        return alias;
    }

    public String getName() {
        return name;
    }

    @Override
    public Alias mergeFrom(ProtoReader reader) {
        int tag;
        while (true) {
            tag = reader.readTag();
            switch(tag) {
                case 0: return this;
                // Tag 10 is field 1 with wire type 2, since (1 << 3) | 2 = 10, and matches
                // writeString(1, ...) in writeTo. Tag 18 is field 2 in the same way.
                case 10: {
                    this.name = reader.readString();
                    presenceBits |= 1;
                    break;
                }
                case 18: {
                    this.alias = reader.readString();
                    presenceBits |= 2;
                    break;
                }
                // Unknown tags go to ProtoUtil.parseUnknownField; a false result ends parsing with the fields read so
                // far.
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
