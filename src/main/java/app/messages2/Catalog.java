/*
 * Holds a repeated list of Body2 messages as field 1 and converts it to and from the protobuf wire
 * format. parseFrom hands a fresh instance to the inherited mergeFromBytes. mergeFrom reads tags
 * until it meets 0 or parseUnknownField returns false. writeTo and computeSerializedSize walk the
 * same array in the same order and both skip null slots, so the counted size matches the bytes
 * written.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Catalog extends ApiRequest {
    public Body2[] entries;

    public Catalog() {
        clear();
    }

    public static Catalog parseFrom(final byte[] input) {
        return mergeFromBytes(new Catalog(), input);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (entries != null && entries.length > 0) {
            for (int i = 0; i < entries.length; i++) {
                final Body2 element = entries[i];
                if (element != null) size += ProtoWriter.computeMessageSize(1, element);
            }
        }
        return size;
    }

    @Override
    public void writeTo(final ProtoWriter output) throws ProtoWriter.ProtoException {
        if (entries != null && entries.length > 0) {
            for (int i = 0; i < entries.length; i++) {
                final Body2 element = entries[i];
                if (element != null) output.writeMessage(1, element);
            }
        }
        super.writeTo(output);
    }

    /**
     * Leaves entries as an empty array rather than null and resets the inherited cachedSize to -1;
     * the constructor depends on this reset.
     */
    public Catalog clear() { entries = Body2.emptyArray(); cachedSize = -1; return this; }

    @Override
    public Catalog mergeFrom(final ProtoReader input) {
        while (true) {
        int tag = input.readTag();
        switch (tag) {
            case 0: return this;
            default: {
            if (!ProtoUtil.parseUnknownField(input, tag)) return this;
            break;
            }
            // Tag 10 is field 1 with wire type 2, a length-delimited message. Entries already held
            // are kept and the new ones are appended, so merging twice accumulates entries instead
            // of replacing them.
            case 10: {
            // Repeated field: grow the array and read the following elements with the same tag
            final int arrayLength = ProtoUtil.getRepeatedFieldArrayLength(input, 10);
            int i = entries == null ? 0 : entries.length;
            // Example: with 2 entries already held and a run of 3 elements, newArray has length 5;
            // indexes 2 and 3 are read inside the loop and index 4 after it.
            final Body2[] newArray = new Body2[i + arrayLength];
            if (i != 0) System.arraycopy(entries, 0, newArray, 0, i);
            // Reads arrayLength elements. readTag() between them consumes each repeated tag, and the tag
            // after the last element is left for the loop head.
            for (; i < newArray.length - 1; i++) {
            newArray[i] = new Body2();
            input.readMessage(newArray[i]);
            input.readTag();
            }
            newArray[i] = new Body2();
            input.readMessage(newArray[i]);
            entries = newArray;
            break;
            }
        }
        }
    }
}
