/*
 * Holds an optional Sample origin as field 1 and a repeated list of Sample points as field 2,
 * converted to and from the wire format via ApiRequest. parseFrom starts a new Record and passes
 * it with the bytes to ApiRequest.mergeFromBytes. Sizing and writing visit origin and then points,
 * skipping null points in both, so the two stay in step. mergeFrom merges repeated origin entries
 * into one Sample and appends points run by run.
 */
package app.proto;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Record extends ApiRequest {

    public Sample origin;
    public Sample[] points;

    public Record() {
        clear();
    }

    /**
     * A new Record each call, so no state from an earlier parse is carried over.
     */
    public static Record parseFrom(final byte[] bytes) {
        return ApiRequest.mergeFromBytes(new Record(), bytes);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Each message-size call here has a matching writeMessage call in writeTo; the computed
        // size is only right while both list the same fields in the same order.
        if (origin != null) { size += ProtoWriter.computeMessageSize(1, origin); }
        if (points != null && points.length > 0) {
            for (int i = 0; i < points.length; i++) {
                final Sample element = points[i];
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
        if (points != null && points.length > 0) {
            for (int i = 0; i < points.length; i++) {
                final Sample element = points[i];
                if (element != null) {
                    output.writeMessage(2, element);
                }
            }
        }
        super.writeTo(output);
    }

    public Record clear() {
        origin = null;
        // clear leaves the shared empty array rather than null, but points is public, so computeSerializedSize(), writeTo()
        // and the parser still handle null.
        points = Sample.emptyArray();
        cachedSize = -1;
        return this;
    }

    @Override
    public Record mergeFrom(ProtoReader input) {
        while (true) {
            final int tag = input.readTag();
            if (tag == 0) {
                break;
            }
            switch (tag) {
                case 10: {
                    // Tag 10 is field 1, length-delimited; repeated entries are read into the same
                    // Sample.
                    if (origin == null) { origin = new Sample(); }
                    input.readMessage(origin);
                    break;
                }
                case 18: {
                    // ProtoUtil.EMPTY_INT_ARRAY counts this run of consecutive tag-18 entries, which are appended
                    // after earlier ones, e.g. 2 existing plus a run of 3 gives an array of 5
                    // filled at indices 2 to 4.
                    final int repeated = ProtoUtil.getRepeatedFieldArrayLength(input, 18);
                    final int length = points == null ? 0 : points.length;
                    final Sample[] array = new Sample[length + repeated];
                    if (length != 0) {
                        System.arraycopy(points, 0, array, 0, length);
                    }
                    // readTag after each element except the last consumes the tag of the next
                    // point in the run; the last point's following tag is read by the outer loop.
                    for (int i = length; i < array.length - 1; ++i) {
                        array[i] = new Sample();
                        input.readMessage(array[i]);
                        input.readTag();
                    }
                    array[array.length - 1] = new Sample();
                    input.readMessage(array[array.length - 1]);
                    // points is swapped for the new array only once the whole run is read.
                    points = array;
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
