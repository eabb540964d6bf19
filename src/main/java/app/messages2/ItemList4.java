/*
 * Holds a repeated list of nested Interval messages as field 1 and converts it to and from
 * protobuf wire format. The list has no presence bit. writeTo and computeSerializedSize walk the
 * array and include each non-null element. mergeFrom appends newly read Intervals behind the
 * existing ones. clear points items at Interval's shared empty array.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoLock;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class ItemList4 extends ApiRequest {

    private static volatile ItemList4[] emptyCache;

    public ItemList4() {
        clear();
    }

    public static ItemList4[] emptyArray() {
        if (ItemList4.emptyCache == null) {
            synchronized (ProtoLock.LOCK) {
                if (ItemList4.emptyCache == null) {
                    ItemList4.emptyCache = new ItemList4[0];
                }
            }
        }
        return ItemList4.emptyCache;
    }

    /**
     * Public. mergeFrom replaces it with a longer copy rather than writing into it, and after
     * clear it is Interval's shared zero-length array.
     */
    public Interval[] items;

    public ItemList4 clear() {
        this.items = Interval.emptyArray();
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
        if (this.items != null && this.items.length > 0) {
            for (int i = 0; i < this.items.length; ++i) {
                final Interval element = this.items[i];
                // null entries are skipped both here and in computeSerializedSize, so the summed size matches what is
                // written.
                if (element != null) {
                    output.writeMessage(1, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.items != null && this.items.length > 0) {
            for (int i = 0; i < this.items.length; ++i) {
                final Interval element = this.items[i];
                if (element != null) {
                    size += ProtoWriter.computeMessageSize(1, element);
                }
            }
        }
        return size;
    }

    @Override
    public ItemList4 mergeFrom(ProtoReader input) {
        while (true) {
            final int tag = input.readTag();
            switch (tag) {
                case 0: {
                    return this;
                }
                case 10: {
                    // Tag 10 is field 1 as a length-delimited message. The new array has the old
                    // length plus arrayLength.
                    final int arrayLength = ProtoUtil.getRepeatedFieldArrayLength(input, 10);
                    int i = (this.items == null) ? 0 : this.items.length;
                    // Example: two existing items and arrayLength 3 give a length-5 array. The
                    // loop fills slots 2 and 3, and the final read fills slot 4.
                    final Interval[] newArray = new Interval[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.items, 0, newArray, 0, i);
                    }
                    Interval element;
                    // Each element gets a new Interval, appended after the existing items. readTag()
                    // runs between consecutive elements, and the last one is handled after the
                    // loop.
                    while (i < newArray.length - 1) {
                        element = (newArray[i] = new Interval());
                        input.readMessage(element);
                        input.readTag();
                        ++i;
                    }
                    element = (newArray[i] = new Interval());
                    input.readMessage(element);
                    // items is swapped only after every element has been read, so the object keeps
                    // the old array until then.
                    this.items = newArray;
                    continue;
                }
                default: {
                    if (!ProtoUtil.parseUnknownField(input, tag)) {
                        return this;
                    }
                    continue;
                }
            }
        }
    }
}
