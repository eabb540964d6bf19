/*
 * Maps Document2 to and from the protobuf wire format, followed on write by whatever the inherited
 * ApiRequest adds. The boolean's presence is tracked in bit 1 of bits, while the message fields
 * count as present when non-null, so clear() makes every field absent. mergeFrom merges into the
 * current contents instead of replacing them: an existing message field is filled further, the
 * sections array is extended, and enabled is overwritten.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

/**
 * Field 1 is the boolean enabled, and fields 2 to 6 are messages, with 4 repeated. computeSerializedSize() counts the
 * same fields, under the same conditions and order, that writeTo() writes.
 */
public final class Document2 extends ApiRequest {
    public Bundle2 settings;
    public Batch2 options;
    public TaggedEntry[] sections;
    public UserProfile info;
    public Operation footer;
    /**
     * Written only when bit 1 of bits is set, so a false that was parsed is sent again while a
     * cleared false is not.
     */
    private boolean enabled;
    /**
     * Presence flags for scalar fields; only bit 1, for enabled, is used here.
     */
    private int bits;

    public Document2() {
        clear();
    }

    public static Document2 parseFrom(final byte[] input) {
        return mergeFromBytes(new Document2(), input);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if ((bits & 1) != 0) size += ProtoWriter.computeBoolSize(1, enabled);
        if (settings != null) size += ProtoWriter.computeMessageSize(2, settings);
        if (options != null) size += ProtoWriter.computeMessageSize(3, options);
        if (sections != null && sections.length > 0) {
            for (int i = 0; i < sections.length; i++) {
                final TaggedEntry element = sections[i];
                if (element != null) size += ProtoWriter.computeMessageSize(4, element);
            }
        }
        if (info != null) size += ProtoWriter.computeMessageSize(5, info);
        if (footer != null) size += ProtoWriter.computeMessageSize(6, footer);
        return size;
    }

    @Override
    public void writeTo(final ProtoWriter output) throws ProtoWriter.ProtoException {
        if ((bits & 1) != 0) output.writeBool(1, enabled);
        if (settings != null) output.writeMessage(2, settings);
        if (options != null) output.writeMessage(3, options);
        if (sections != null && sections.length > 0) {
            for (int i = 0; i < sections.length; i++) {
                final TaggedEntry element = sections[i];
                if (element != null) output.writeMessage(4, element);
            }
        }
        if (info != null) output.writeMessage(5, info);
        if (footer != null) output.writeMessage(6, footer);
        super.writeTo(output);
    }

    /**
     * sections becomes an empty array instead of null; mergeFrom appends to whatever array it
     * finds, so after clear() it starts from zero elements.
     */
    public Document2 clear() {
        bits = 0;
        enabled = false;
        settings = null;
        options = null;
        sections = TaggedEntry.emptyArray();
        info = null;
        footer = null;
        cachedSize = -1;
        return this;
    }

    /**
     * Returns false both when the field is absent and when it holds false; no accessor for bits
     * exists here, so callers cannot tell these apart.
     */
    public boolean getEnabled() { return enabled; }

    @Override
    public Document2 mergeFrom(final ProtoReader input) {
        while (true) {
        int tag = input.readTag();
        switch (tag) {
            case 0: return this;
            default: {
            if (!ProtoUtil.parseUnknownField(input, tag)) return this;
            break;
            }
            // Tag 8 is field 1 as a varint; the value replaces any earlier one and marks the field
            // present.
            case 8: {
            enabled = input.readBool();
            bits |= 1;
            break;
            }
            // Tags 18, 26, 42 and 50 are fields 2, 3, 5 and 6 as length-delimited messages; an
            // existing instance is reused, so a later occurrence merges into it rather than
            // replacing it.
            case 18: {
            if (settings == null) settings = new Bundle2();
            input.readMessage(settings);
            break;
            }
            case 26: {
            if (options == null) options = new Batch2();
            input.readMessage(options);
            break;
            }
            // Tag 34 is field 4. New elements go after those already held; for example 1 held plus
            // a run of 2 gives an array of 3, with indexes 1 and 2 filled.
            case 34: {
            // Repeated field: grow the array and read the following elements with the same tag
            final int arrayLength = ProtoUtil.getRepeatedFieldArrayLength(input, 34);
            int i = sections == null ? 0 : sections.length;
            final TaggedEntry[] newArray = new TaggedEntry[i + arrayLength];
            if (i != 0) System.arraycopy(sections, 0, newArray, 0, i);
            for (; i < newArray.length - 1; i++) {
            newArray[i] = new TaggedEntry();
            input.readMessage(newArray[i]);
            input.readTag();
            }
            newArray[i] = new TaggedEntry();
            input.readMessage(newArray[i]);
            sections = newArray;
            break;
            }
            case 42: {
            if (info == null) info = new UserProfile();
            input.readMessage(info);
            break;
            }
            case 50: {
            if (footer == null) footer = new Operation();
            input.readMessage(footer);
            break;
            }
        }
        }
    }
}
