/*
 * Holds a repeated list of EventStamp messages under field 1 and writes each non-null entry as its
 * own length-delimited record. parseFrom builds an instance and fills it through mergeFromBytes.
 * mergeFrom appends every run of tag-10 entries after the items already held by copying both into
 * a larger array, so parsing twice accumulates entries.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class ItemList7 extends ApiRequest {
    public EventStamp[] items;

    public ItemList7() {
        clear();
    }

    public static ItemList7 parseFrom(final byte[] data) {
        return mergeFromBytes(new ItemList7(), data);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Null entries in a caller-built array are skipped here and in writeTo alike, so the size
        // and the output stay in step.
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; ++i) {
                final EventStamp value = items[i];
                if (value != null) {
                    size += ProtoWriter.computeMessageSize(1, value);
                }
            }
        }
        return size;
    }

    @Override
    public void writeTo(final ProtoWriter output) throws ProtoWriter.ProtoException {
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; ++i) {
                final EventStamp value = items[i];
                if (value != null) {
                    output.writeMessage(1, value);
                }
            }
        }
        super.writeTo(output);
    }

    public ItemList7 clear() {
        // Starts from EventStamp.emptyArray() rather than null. computeSerializedSize and writeTo still guard against a null
        // assigned from outside.
        items = EventStamp.emptyArray();
        cachedSize = -1;
        return this;
    }

    @Override
    public ItemList7 mergeFrom(final ProtoReader input) {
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
                    // number of consecutive entries with this tag
                    final int repeatSize = ProtoUtil.getRepeatedFieldArrayLength(input, 10);
                    final int fieldSize = (items == null) ? 0 : items.length;
                    // With 1 item already held and a run of 3, the new array has 4 slots and the
                    // old item stays at index 0.
                    final EventStamp[] array = new EventStamp[fieldSize + repeatSize];
                    if (fieldSize != 0) {
                        System.arraycopy(items, 0, array, 0, fieldSize);
                    }
                    int i = fieldSize;
                    // Fills all slots but the last, consuming the next tag 10 after each message.
                    while (i < array.length - 1) {
                        // Each entry gets its own fresh EventStamp, so no two slots share an
                        // instance.
                        array[i] = new EventStamp();
                        input.readMessage(array[i]);
                        input.readTag();
                        ++i;
                    }
                    // The last entry is read outside the loop without the extra input.readTag() call, so
                    // the outer loop's own input.readTag() handles whatever follows the run.
                    array[i] = new EventStamp();
                    input.readMessage(array[i]);
                    items = array;
                    break;
                }
            }
        }
    }
}
