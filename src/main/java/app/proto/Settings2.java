/*
 * Carries an Event label, a repeated list of Frame messages named attributes and four optional
 * scalars, enabled, visible, priority and weight, as fields 1, 2 and 5 to 8, and converts them to
 * and from the wire format. The scalars are written only while their presence bit is set, so a
 * setter called with false or 0 still makes the field appear in output, while clear removes it.
 * computeSerializedSize and writeTo visit fields in the same ascending order and skip null Frames
 * the same way, keeping the computed size equal to the bytes written. mergeFrom merges repeated
 * label entries into one Event, appends each run of attributes and overwrites scalars with the
 * last value read.
 */
package app.proto;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

/**
 * The four optional scalars each own one presence bit: 0x1 enabled, 0x2 visible, 0x4 priority, 0x8
 * weight; computeSerializedSize(), writeTo(), mergeFrom() and the setters must use the same mask.
 */
public final class Settings2 extends ApiRequest {

    public Settings2() {
        // clear() leaves attributes as the shared empty Frame array and every presence bit off.
        clear();
    }

    // Presence bits for the optional scalar fields.
    private int bits;

    public Event label;
    /**
     * Public, so the size, write and parse code each also accept a null array or null elements.
     */
    public Frame[] attributes;
    private boolean enabled;
    private boolean visible;
    private int priority;
    private int weight;

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (label != null) { size += ProtoWriter.computeMessageSize(1, label); }
        // One field-2 message entry per non-null Frame; null slots add nothing, matching writeTo.
        if (attributes != null && attributes.length > 0) {
            for (int i = 0; i < attributes.length; i++) {
                final Frame element = attributes[i];
                if (element != null) {
                    size += ProtoWriter.computeMessageSize(2, element);
                }
            }
        }
        if ((bits & 0x00000001) != 0) { size += ProtoWriter.computeBoolSize(5, enabled); }
        if ((bits & 0x00000002) != 0) { size += ProtoWriter.computeBoolSize(6, visible); }
        if ((bits & 0x00000004) != 0) { size += ProtoWriter.computeInt32Size(7, priority); }
        if ((bits & 0x00000008) != 0) { size += ProtoWriter.computeInt32Size(8, weight); }
        return size;
    }

    @Override
    public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
        if (label != null) { output.writeMessage(1, label); }
        if (attributes != null && attributes.length > 0) {
            for (int i = 0; i < attributes.length; i++) {
                final Frame element = attributes[i];
                if (element != null) {
                    output.writeMessage(2, element);
                }
            }
        }
        if ((bits & 0x00000001) != 0) { output.writeBool(5, enabled); }
        if ((bits & 0x00000002) != 0) { output.writeBool(6, visible); }
        if ((bits & 0x00000004) != 0) { output.writeInt32(7, priority); }
        if ((bits & 0x00000008) != 0) { output.writeInt32(8, weight); }
        // super.writeTo runs after this message's own fields, so its output follows field 8.
        super.writeTo(output);
    }

    public Settings2 clear() {
        bits = 0;
        label = null;
        // A shared zero-length array from Frame.emptyArray, so a cleared Settings2 writes no
        // attributes.
        attributes = Frame.emptyArray();
        enabled = false;
        visible = false;
        priority = 0;
        weight = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public Settings2 mergeFrom(ProtoReader input) {
        while (true) {
            final int tag = input.readTag();
            if (tag == 0) {
                break;
            }
            switch (tag) {
                case 10: {
                    if (label == null) { label = new Event(); }
                    input.readMessage(label);
                    break;
                }
                case 18: {
                    // Tag 18 is field 2, length-delimited; e.g. 1 held and a count of 2 make a
                    // 3-slot array with new Frames at 1 and 2.
                    final int repeated = ProtoUtil.getRepeatedFieldArrayLength(input, 18);
                    final int length = attributes == null ? 0 : attributes.length;
                    final Frame[] array = new Frame[length + repeated];
                    if (length != 0) {
                        System.arraycopy(attributes, 0, array, 0, length);
                    }
                    // All new Frames but the last are followed by readTag, which takes the tag
                    // ahead of the next one; the last leaves the following tag to the outer loop.
                    for (int i = length; i < array.length - 1; ++i) {
                        array[i] = new Frame();
                        input.readMessage(array[i]);
                        input.readTag();
                    }
                    array[array.length - 1] = new Frame();
                    input.readMessage(array[array.length - 1]);
                    attributes = array;
                    break;
                }
                case 40: {
                    // Tags 40, 48, 56 and 64 are fields 5 to 8 as varints (field << 3 | 0).
                    enabled = input.readBool();
                    bits |= 0x00000001;
                    break;
                }
                case 48: {
                    visible = input.readBool();
                    bits |= 0x00000002;
                    break;
                }
                case 56: {
                    priority = input.readInt32();
                    bits |= 0x00000004;
                    break;
                }
                case 64: {
                    weight = input.readInt32();
                    bits |= 0x00000008;
                    break;
                }
                default: {
                    // Tags that match no case go to parseUnknownField; on true the loop moves on
                    // to the next tag.
                    if (!ProtoUtil.parseUnknownField(input, tag)) {
                        return this;
                    }
                }
            }
        }
        return this;
    }

    public Settings2 setPriority(final int value) {
        priority = value;
        bits |= 0x00000004;
        return this;
    }

    public Settings2 setEnabled(final boolean value) {
        enabled = value;
        bits |= 0x00000001;
        return this;
    }

    public Settings2 setWeight(final int value) {
        weight = value;
        bits |= 0x00000008;
        return this;
    }

    public Settings2 setVisible(final boolean value) {
        visible = value;
        bits |= 0x00000002;
        return this;
    }
}
