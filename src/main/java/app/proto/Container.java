/*
 * Holds a list of Group messages as repeated field 1 and converts it to and from the wire format
 * on top of ApiRequest. parseFrom passes a fresh Container and the bytes to
 * ApiRequest.mergeFromBytes. computeSerializedSize and writeTo walk groups in the same order and
 * skip the same null entries, so the size matches the bytes written. mergeFrom appends each run of
 * groups it reads after those already held.
 */
package app.proto;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Container extends ApiRequest {

    public Container() {
        // Going through clear() means groups starts as the shared empty Group array, not null.
        clear();
    }

    public Group[] groups;

    public static Container parseFrom(final byte[] bytes) {
        return ApiRequest.mergeFromBytes(new Container(), bytes);
    }

    @Override
    protected int computeSerializedSize() {
        // Adds one field-1 message entry per non-null group to the base size, in step with the
        // loop in writeTo.
        int size = super.computeSerializedSize();
        if (groups != null && groups.length > 0) {
            for (int i = 0; i < groups.length; i++) {
                final Group element = groups[i];
                if (element != null) {
                    size += ProtoWriter.computeMessageSize(1, element);
                }
            }
        }
        return size;
    }

    @Override
    public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
        if (groups != null && groups.length > 0) {
            for (int i = 0; i < groups.length; i++) {
                final Group element = groups[i];
                if (element != null) {
                    // Field 1 as a message is tag 10 on the wire (1 << 3 | 2), which is the case
                    // mergeFrom reads.
                    output.writeMessage(1, element);
                }
            }
        }
        super.writeTo(output);
    }

    public Container clear() {
        groups = Group.emptyArray();
        cachedSize = -1;
        return this;
    }

    @Override
    public Container mergeFrom(ProtoReader input) {
        while (true) {
            final int tag = input.readTag();
            if (tag == 0) {
                break;
            }
            switch (tag) {
                case 10: {
                    // Tag 10 starts a run of Groups counted by ProtoUtil.EMPTY_INT_ARRAY; each run is appended to
                    // groups rather than replacing it.
                    final int repeated = ProtoUtil.getRepeatedFieldArrayLength(input, 10);
                    final int length = groups == null ? 0 : groups.length;
                    // Existing groups keep their slots at the front, e.g. 2 held and a count of 3
                    // give 5 slots with new Groups at 2 to 4.
                    final Group[] array = new Group[length + repeated];
                    if (length != 0) {
                        System.arraycopy(groups, 0, array, 0, length);
                    }
                    // The readTag after each non-last element consumes the tag ahead of the next
                    // element; the last one skips it so the outer loop reads whatever follows.
                    for (int i = length; i < array.length - 1; ++i) {
                        array[i] = new Group();
                        input.readMessage(array[i]);
                        input.readTag();
                    }
                    array[array.length - 1] = new Group();
                    input.readMessage(array[array.length - 1]);
                    groups = array;
                    break;
                }
                default: {
                    if (!ProtoUtil.parseUnknownField(input, tag)) {
                        return this;
                    }
                }
            }
        }
        return this;
    }
}
