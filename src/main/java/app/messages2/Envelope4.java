/*
 * Carries an optional Label header as field 1 and a repeated list of TaggedEntry messages as field
 * 2, converting both to and from the protobuf wire format. computeSerializedSize and writeTo walk
 * the same fields in the same order, header first. mergeFrom appends entries to the existing array
 * instead of replacing it.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Envelope4 extends ApiRequest {


    public Label header;
    public TaggedEntry[] entries;

    public Envelope4() {
        clear();
    }

    public static Envelope4 parseFrom(byte[] data) {
        return mergeFromBytes(new Envelope4(), data);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();

        // header has no presence bit; a non-null reference is what puts it on the wire.
        if (header != null) {
            size += ProtoWriter.computeMessageSize(1, header);
        }
        // Null array slots are skipped here and in writeTo alike, so the two stay consistent.
        if (entries != null && entries.length > 0) {
            for (int i = 0; i < entries.length; i++) {
                TaggedEntry element = entries[i];
                if (element != null) {
                    size += ProtoWriter.computeMessageSize(2, element);
                }
            }
        }
        return size;
    }

    @Override
    public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {

        if (header != null) {
            output.writeMessage(1, header);
        }
        if (entries != null && entries.length > 0) {
            for (int i = 0; i < entries.length; i++) {
                TaggedEntry element = entries[i];
                if (element != null) {
                    output.writeMessage(2, element);
                }
            }
        }
        super.writeTo(output);
    }

    public Envelope4 clear() {

        header = null;
        // After clear(), entries holds the array from TaggedEntry.emptyArray() rather than null.
        entries = TaggedEntry.emptyArray();
        cachedSize = -1;
        return this;
    }

    @Override
    public Envelope4 mergeFrom(ProtoReader input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    // A second occurrence of field 1 merges into the existing Label instead of
                    // replacing it.
                    if (header == null) {
                        header = new Label();
                    }
                    input.readMessage(header);
                    break;
                }
                case 18: {
                    // Grows entries by the length of the run of tag-18 elements and keeps the
                    // earlier entries in front. For example, 1 old entry and a run of 2 give next
                    // a length of 3, with slots 1 and 2 filled.
                    int arraySize = ProtoUtil.getRepeatedFieldArrayLength(input, 18);
                    int oldSize = entries == null ? 0 : entries.length;
                    TaggedEntry[] next = new TaggedEntry[oldSize + arraySize];
                    if (oldSize != 0) {
                        System.arraycopy(entries, 0, next, 0, oldSize);
                    }
                    // readTag after each element except the last consumes the next element's
                    // repeated tag. The final element is read without it, so the outer loop picks
                    // up the tag that follows the run.
                    for (int i = oldSize; i < next.length - 1; i++) {
                        next[i] = new TaggedEntry();
                        input.readMessage(next[i]);
                        input.readTag();
                    }
                    next[next.length - 1] = new TaggedEntry();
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
