/*
 * Wraps a repeated list of Event2 messages as field 1 and converts it to and from the protobuf
 * wire format. parseFrom merges bytes into a fresh instance, while mergeFrom appends parsed
 * entries to any already present.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class EntryList2 extends ApiRequest {
    public Event2[] entries;

    public EntryList2() {
        clear();
    }

    public static EntryList2 parseFrom(byte[] data) {
        return mergeFromBytes(new EntryList2(), data);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Null slots in entries are skipped both here and in writeTo, so the size matches the
        // bytes written.
        if (entries != null && entries.length > 0) {
            for (int i = 0; i < entries.length; i++) {
                Event2 element = entries[i];
                if (element != null) {
                    size += ProtoWriter.computeMessageSize(1, element);
                }
            }
        }
        return size;
    }

    @Override
    public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
        if (entries != null && entries.length > 0) {
            for (int i = 0; i < entries.length; i++) {
                Event2 element = entries[i];
                if (element != null) {
                    output.writeMessage(1, element);
                }
            }
        }
        super.writeTo(output);
    }

    public EntryList2 clear() {
        // After clear(), entries holds the array from Event2.emptyArray() rather than null.
        entries = Event2.emptyArray();
        cachedSize = -1;
        return this;
    }

    @Override
    public EntryList2 mergeFrom(ProtoReader input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    // Handles a run of field-1 elements in one pass. The new array keeps the old
                    // entries and adds arraySize slots. For example, 2 old entries and a run of 3
                    // give length 5, with slots 2 and 3 filled in the loop and slot 4 after it.
                    int arraySize = ProtoUtil.getRepeatedFieldArrayLength(input, 10);
                    int oldSize = entries == null ? 0 : entries.length;
                    Event2[] next = new Event2[oldSize + arraySize];
                    if (oldSize != 0) {
                        System.arraycopy(entries, 0, next, 0, oldSize);
                    }
                    // readTag after each element except the last consumes the repeated tag in
                    // front of the next element. The last element is read without it, so the outer
                    // loop reads whatever tag follows the run.
                    for (int i = oldSize; i < next.length - 1; i++) {
                        next[i] = new Event2();
                        input.readMessage(next[i]);
                        input.readTag();
                    }
                    next[next.length - 1] = new Event2();
                    input.readMessage(next[next.length - 1]);
                    entries = next;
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
