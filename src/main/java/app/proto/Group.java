/*
 * Holds an optional Sample origin as field 1 and a repeated list of Option messages as field 2,
 * with wire-format size, write and merge logic. computeSerializedSize and writeTo visit origin
 * then options and skip null options the same way, so the size matches the bytes written.
 * mergeFrom reads repeated origin entries into one Sample and appends each run of options after
 * those already held. emptyArray supplies the shared empty Group array that Container.clear
 * assigns.
 */
package app.proto;

import proto.ApiRequest;
import proto.ProtoLock;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Group extends ApiRequest {

    /**
     * Created at most once, under ProtoLock.LOCK; the second null test inside the lock stops two
     * threads from each storing one.
     */
    private static volatile Group[] emptyCache;

    public static Group[] emptyArray() {
        if (emptyCache == null) {
            synchronized (ProtoLock.LOCK) {
                if (emptyCache == null) {
                    emptyCache = new Group[0];
                }
            }
        }
        return emptyCache;
    }

    public Group() {
        clear();
    }

    public Sample origin;
    /**
     * Public, so the code here also copes with a null array and null elements, both skipped when
     * sizing and writing.
     */
    public Option[] options;

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (origin != null) { size += ProtoWriter.computeMessageSize(1, origin); }
        if (options != null && options.length > 0) {
            for (int i = 0; i < options.length; i++) {
                final Option element = options[i];
                if (element != null) {
                    size += ProtoWriter.computeMessageSize(2, element);
                }
            }
        }
        return size;
    }

    @Override
    public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
        if (origin != null) { output.writeMessage(1, origin); }
        if (options != null && options.length > 0) {
            for (int i = 0; i < options.length; i++) {
                final Option element = options[i];
                if (element != null) {
                    output.writeMessage(2, element);
                }
            }
        }
        super.writeTo(output);
    }

    public Group clear() {
        origin = null;
        // Option.emptyArray gives a shared zero-length array, so a cleared Group writes no
        // options.
        options = Option.emptyArray();
        cachedSize = -1;
        return this;
    }

    @Override
    public Group mergeFrom(ProtoReader input) {
        while (true) {
            final int tag = input.readTag();
            if (tag == 0) {
                break;
            }
            switch (tag) {
                case 10: {
                    if (origin == null) { origin = new Sample(); }
                    input.readMessage(origin);
                    break;
                }
                case 18: {
                    // Tag 18 is field 2, length-delimited (2 << 3 | 2); existing options are
                    // copied to the front and the new ones fill the rest.
                    final int repeated = ProtoUtil.getRepeatedFieldArrayLength(input, 18);
                    final int length = options == null ? 0 : options.length;
                    final Option[] array = new Option[length + repeated];
                    if (length != 0) {
                        System.arraycopy(options, 0, array, 0, length);
                    }
                    // Each element but the last is followed by readTag to consume the next
                    // element's tag; the last leaves the following tag to the outer loop.
                    for (int i = length; i < array.length - 1; ++i) {
                        array[i] = new Option();
                        input.readMessage(array[i]);
                        input.readTag();
                    }
                    array[array.length - 1] = new Option();
                    input.readMessage(array[array.length - 1]);
                    options = array;
                    break;
                }
                default: {
                    // If ProtoUtil.parseUnknownField returns false, parsing stops and returns the message with whatever
                    // fields were already read.
                    if (!ProtoUtil.parseUnknownField(input, tag)) {
                        return this;
                    }
                }
            }
        }
        return this;
    }
}
