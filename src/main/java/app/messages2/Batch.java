/*
 * Holds two repeated message lists, entries as field 1 and extras as field 2, and converts them to
 * and from the wire format through the ApiRequest base. parseFrom hands a fresh instance and the
 * bytes to ApiRequest.mergeFromBytes. mergeFrom appends each parsed element to the existing arrays
 * instead of replacing them. computeSerializedSize and writeTo walk the same fields with the same
 * null checks, so the counted size matches the bytes written, and each adds the base class part to
 * its own.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Batch extends ApiRequest {
    public TimeRange[] entries;
    public Stats[] extras;

    public Batch() {
        clear();
    }

    public static Batch parseFrom(byte[] data) {
        return ApiRequest.mergeFromBytes(new Batch(), data);
    }

    @Override
    protected int computeSerializedSize() {
        int n = super.computeSerializedSize();
        // Null elements are skipped, so they add nothing to the size; writeTo skips the same
        // elements, which keeps the two counts equal.
        if (this.entries != null && this.entries.length > 0) {
            for (int i = 0; i < this.entries.length; i++) {
                TimeRange msg = this.entries[i];
                if (msg != null) {
                    n += ProtoWriter.computeMessageSize(1, msg);
                }
            }
        }

        if (this.extras != null && this.extras.length > 0) {
            for (int i = 0; i < this.extras.length; i++) {
                Stats msg = this.extras[i];
                if (msg != null) {
                    n += ProtoWriter.computeMessageSize(2, msg);
                }
            }
        }

        return n;
    }

    @Override
    public void writeTo(ProtoWriter stream) throws ProtoWriter.ProtoException {
        if (this.entries != null && this.entries.length > 0) {
            for (int i = 0; i < this.entries.length; i++) {
                TimeRange msg = this.entries[i];
                if (msg != null) {
                    stream.writeMessage(1, msg);
                }
            }
        }

        if (this.extras != null && this.extras.length > 0) {
            for (int i = 0; i < this.extras.length; i++) {
                Stats msg = this.extras[i];
                if (msg != null) {
                    stream.writeMessage(2, msg);
                }
            }
        }

        // The base class part goes after the local fields, while computeSerializedSize starts from
        // the base size; both sum the same bytes.
        super.writeTo(stream);
    }

    /**
     * Resets both lists to shared empty arrays rather than null, and sets the inherited cachedSize
     * back to -1.
     */
    public Batch clear() {
        this.entries = TimeRange.emptyArray();
        this.extras = Stats.getEmptyArray();
        this.cachedSize = -1;
        return this;
    }

    @Override
    public Batch mergeFrom(ProtoReader stream) {
        while (true) {
            int tag = stream.readTag();
            switch (tag) {
                case 0:
                    return this;
                default:
                    if (ProtoUtil.parseUnknownField(stream, tag))
                        continue;
                    return this;
                // Tag 10 is field 1 with wire type 2 (1 << 3 | 2), a length-delimited TimeRange.
                case 10: {
                    // The new array is the old length plus arrayLength, so repeated parses append.
                    // For example, 2 existing entries and arrayLength 3 give a 5-slot array: the
                    // copy fills slots 0 and 1, the loop reads slots 2 and 3, and the last read
                    // fills slot 4.
                    int arrayLength = ProtoUtil.getRepeatedFieldArrayLength(stream, 10);
                    TimeRange[] newArray = new TimeRange[(this.entries == null ? 0 : this.entries.length) + arrayLength];
                    int length = this.entries != null ? this.entries.length : 0;
                    if (length != 0) {
                        System.arraycopy(this.entries, 0, newArray, 0, length);
                    }

                    // Each pass reads one message and then consumes the tag that follows, which
                    // the loop takes to be the next tag 10. The final element is read outside the
                    // loop so that its following tag is left for the outer readTag.
                    while (length < newArray.length - 1) {
                        newArray[length] = new TimeRange();
                        stream.readMessage(newArray[length]);
                        stream.readTag();
                        length++;
                    }

                    newArray[length] = new TimeRange();
                    stream.readMessage(newArray[length]);
                    this.entries = newArray;
                    break;
                }
                // Tag 18 is field 2, length-delimited, and is appended the same way as entries but
                // with Stats elements.
                case 18: {
                    int arrayLength = ProtoUtil.getRepeatedFieldArrayLength(stream, 18);
                    Stats[] newArray = new Stats[(this.extras == null ? 0 : this.extras.length) + arrayLength];
                    int length = this.extras != null ? this.extras.length : 0;
                    if (length != 0) {
                        System.arraycopy(this.extras, 0, newArray, 0, length);
                    }

                    while (length < newArray.length - 1) {
                        newArray[length] = new Stats();
                        stream.readMessage(newArray[length]);
                        stream.readTag();
                        length++;
                    }

                    newArray[length] = new Stats();
                    stream.readMessage(newArray[length]);
                    this.extras = newArray;
                    break;
                }
            }
        }
    }
}
