/*
 * Wraps a repeated list of NamedRecord messages as field 1 and converts it to and from the
 * protobuf wire format. parseFrom merges bytes into a fresh instance. mergeFrom appends parsed
 * items after any already in the array.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class SampleList extends ApiRequest {

    public NamedRecord[] items;

    public SampleList() {
        clear();
    }

    public static SampleList parseFrom(byte[] data) {
        return mergeFromBytes(new SampleList(), data);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Null entries in items are skipped both here and in writeTo, so the size and the output
        // agree.
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                NamedRecord element = items[i];
                if (element != null) {
                    size += ProtoWriter.computeMessageSize(1, element);
                }
            }
        }
        return size;
    }

    @Override
    public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                NamedRecord element = items[i];
                if (element != null) {
                    output.writeMessage(1, element);
                }
            }
        }
        super.writeTo(output);
    }

    public SampleList clear() {
        // After clear(), items holds the array from NamedRecord.emptyArray() rather than null.
        items = NamedRecord.emptyArray();
        cachedSize = -1;
        return this;
    }

    @Override
    public SampleList mergeFrom(ProtoReader input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    // Handles a run of consecutive field-1 elements at once. For example, with 0
                    // old items and a run of 1, next has length 1: the loop body does not run and
                    // slot 0 is filled by the code after it.
                    int arraySize = ProtoUtil.getRepeatedFieldArrayLength(input, 10);
                    int oldSize = items == null ? 0 : items.length;
                    NamedRecord[] next = new NamedRecord[oldSize + arraySize];
                    if (oldSize != 0) {
                        System.arraycopy(items, 0, next, 0, oldSize);
                    }
                    // The loop calls readTag after each element except the last to consume the
                    // next element's repeated tag. The last element is read without it, so the
                    // outer loop reads the tag after the run.
                    for (int i = oldSize; i < next.length - 1; i++) {
                        next[i] = new NamedRecord();
                        input.readMessage(next[i]);
                        input.readTag();
                    }
                    next[next.length - 1] = new NamedRecord();
                    input.readMessage(next[next.length - 1]);
                    items = next;
                    break;
                }
                default:
                    if (!ProtoUtil.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
