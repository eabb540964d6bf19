/*
 * Holds a page of Item messages (repeated field 1) plus two int32 values, count (field 2) and
 * offset (field 3), for the protobuf wire format. count and offset use bits 1 and 2 of bits for
 * presence, so a parsed zero is written back while a cleared zero is not. The class has getters
 * but no setters for them, so only mergeFrom can set those bits.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class ItemBatch extends ApiRequest {
    public Item[] items;
    private int bits;
    private int count;
    private int offset;

    public ItemBatch() {
        clear();
    }

    public static ItemBatch parseFrom(final byte[] input) {
        return mergeFromBytes(new ItemBatch(), input);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                final Item element = items[i];
                if (element != null) size += ProtoWriter.computeMessageSize(1, element);
            }
        }
        if ((bits & 1) != 0) size += ProtoWriter.computeInt32Size(2, count);
        if ((bits & 2) != 0) size += ProtoWriter.computeInt32Size(3, offset);
        return size;
    }

    @Override
    public void writeTo(final ProtoWriter output) throws ProtoWriter.ProtoException {
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                final Item element = items[i];
                if (element != null) output.writeMessage(1, element);
            }
        }
        if ((bits & 1) != 0) output.writeInt32(2, count);
        if ((bits & 2) != 0) output.writeInt32(3, offset);
        super.writeTo(output);
    }

    /**
     * items becomes an empty array rather than null, and both numbers return to 0 with their
     * presence bits cleared.
     */
    public ItemBatch clear() { bits = 0; items = Item.emptyArray(); count = 0; offset = 0; cachedSize = -1; return this; }

    public int getOffset() { return offset; }

    public int getCount() { return count; }

    @Override
    public ItemBatch mergeFrom(final ProtoReader input) {
        while (true) {
        int tag = input.readTag();
        switch (tag) {
            case 0: return this;
            default: {
            if (!ProtoUtil.parseUnknownField(input, tag)) return this;
            break;
            }
            // Tag 10 is field 1, length-delimited. With 4 items held and a run of 1 element,
            // newArray has length 5, the loop body does not run, and only index 4 is read after
            // the loop.
            case 10: {
            // Repeated field: grow the array and read the following elements with the same tag
            final int arrayLength = ProtoUtil.getRepeatedFieldArrayLength(input, 10);
            int i = items == null ? 0 : items.length;
            final Item[] newArray = new Item[i + arrayLength];
            if (i != 0) System.arraycopy(items, 0, newArray, 0, i);
            // input.readTag() runs only between elements, not after the last, so the tag after the run
            // is left for the loop head.
            for (; i < newArray.length - 1; i++) {
            newArray[i] = new Item();
            input.readMessage(newArray[i]);
            input.readTag();
            }
            newArray[i] = new Item();
            input.readMessage(newArray[i]);
            items = newArray;
            break;
            }
            // Tags 16 and 24 are fields 2 and 3 as varints; a later occurrence overwrites the
            // earlier value.
            case 16: {
            count = input.readInt32();
            bits |= 1;
            break;
            }
            case 24: {
            offset = input.readInt32();
            bits |= 2;
            break;
            }
        }
        }
    }
}
