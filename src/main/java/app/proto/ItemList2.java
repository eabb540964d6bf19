/*
 * Wraps a repeated list of Item messages under field 1. computeSerializedSize and writeTo walk the
 * public items array in order and skip null entries. mergeFrom appends each incoming run of items
 * after those already held, and clear resets the list to the shared empty Item array.
 */
package app.proto;

import proto.ApiRequest;
import proto.ProtoLock;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class ItemList2 extends ApiRequest {
    private static volatile ItemList2[] EMPTY_ITEMS;
    /**
     * Public, so it may be set to null or hold null entries; a null array counts as empty, and
     * null entries are neither sized nor written.
     */
    public Item[] items;

    public static ItemList2[] emptyArray() {
        if (EMPTY_ITEMS == null) {
            synchronized (ProtoLock.LOCK) {
                if (EMPTY_ITEMS == null) {
                    EMPTY_ITEMS = new ItemList2[0];
                }
            }
        }

        return EMPTY_ITEMS;
    }

    public ItemList2() {
        this.clear();
    }

    @Override protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (items != null && items.length > 0) {
            for(int i = 0; i < items.length; ++i) {
                Item item = items[i];
                if (item != null) {
                    size += ProtoWriter.computeMessageSize(1, item);
                }
            }
        }

        return size;
    }

    @Override 
    public void writeTo(ProtoWriter writer) throws ProtoWriter.ProtoException {
        if (items != null && items.length > 0) {
            for(int i = 0; i < items.length; ++i) {
                Item item = items[i];
                if (item != null) {
                    writer.writeMessage(1, item);
                }
            }
        }

        super.writeTo(writer);
    }

    public ItemList2 clear() {
        items = Item.emptyArray();
        cachedSize = -1;
        return this;
    }

    @Override
    public ItemList2 mergeFrom(ProtoReader reader) {
        while(true) {
            int tag = reader.readTag();
            if (tag == 0) {
                return this;
            }

            // Tag 10 is field 1 as a length-delimited message; any other nonzero tag goes to
            // ProtoUtil.parseUnknownField, and parsing stops if that returns false.
            if (tag != 10) {
                if (!ProtoUtil.parseUnknownField(reader, tag)) {
                    return this;
                }
            } else {
                // Reads a run of items. Every entry but the last is followed by readTag, which
                // consumes the next tag, assumed to be 10 again; the last entry leaves its
                // following tag for the outer loop. With 2 held items and a run of 3, the array
                // grows to 5 and new Items fill indexes 2 to 4.
                int added = ProtoUtil.getRepeatedFieldArrayLength(reader, 10);
                int index;
                if (items == null) {
                    index = 0;
                } else {
                    index = items.length;
                }

                Item[] merged = new Item[index + added];
                if (index != 0) {
                    System.arraycopy(items, 0, merged, 0, index);
                }

                for(; index < merged.length - 1; ++index) {
                    merged[index] = new Item();
                    reader.readMessage(merged[index]);
                    reader.readTag();
                }

                merged[index] = new Item();
                reader.readMessage(merged[index]);
                items = merged;
            }
        }
    }
}
