/*
 * Holds an item message with an optional kind (field 1) and flag (field 2), each tracked by a
 * presenceBits bit: 1 for kind, 2 for flag. Only fields that are set get sized and written, and
 * parsed kinds outside 0 to 10 are discarded. emptyArray supplies the shared zero-length array
 * that ItemList2 uses as its cleared value.
 */
package app.proto;

import proto.ApiRequest;
import proto.ProtoLock;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Item extends ApiRequest {
    private static volatile Item[] EMPTY_ITEMS;
    private int presenceBits;
    private int kind;
    private boolean flag;

    /**
     * Lazily creates one zero-length array under ProtoLock.LOCK; the volatile field and the second
     * null check keep concurrent first calls from building two.
     */
    public static Item[] emptyArray() {
        if (EMPTY_ITEMS == null) {
            synchronized (ProtoLock.LOCK) {
                if (EMPTY_ITEMS == null) {
                    EMPTY_ITEMS = new Item[0];
                }
            }
        }

        return EMPTY_ITEMS;
    }

    public Item() {
       this.clear();
    }

    @Override protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if ((presenceBits & 1) != 0) {
            size += ProtoWriter.computeInt32Size(1, kind);
        }

        if ((presenceBits & 2) != 0) {
            size += ProtoWriter.computeBoolSize(2, flag);
        }

        return size;
    }

    @Override 
    public void writeTo(ProtoWriter writer) throws ProtoWriter.ProtoException {
        if ((presenceBits & 1) != 0) {
            writer.writeInt32(1, kind);
        }

        if ((presenceBits & 2) != 0) {
            writer.writeBool(2, flag);
        }

        super.writeTo(writer);
    }

    public Item clear() {
        presenceBits = 0;
        kind = 0;
        flag = false;
        cachedSize = -1;
        return this;
    }

    @Override
    public Item mergeFrom(ProtoReader reader) {
        while(true) {
            int tag = reader.readTag();
            switch(tag) {
                case 0:
                    return this;
                case 8: {
                    // The value is consumed even when dropped; reading 11 leaves kind and bit 1
                    // unchanged, so a message that held only an unknown kind writes no field 1.
                    int value = reader.readInt32();
                    // unknown kinds are ignored
                    if (value >= 0 && value <= 10) {
                        kind = value;
                        presenceBits |= 1;
                    }
                    break;
                }
                case 16:
                    flag = reader.readBool();
                    presenceBits |= 2;
                    break;
                default:
                    if (!ProtoUtil.parseUnknownField(reader, tag)) {
                        return this;
                    }
            }
        }
    }
}
