/*
 * Combines an optional nested Payload (field 1), an optional byte string (field 2) and a repeated
 * int32 list (field 3). writeTo emits the list unpacked, one tag per element. mergeFrom accepts
 * both the unpacked form (tag 24) and the packed form (tag 26) and appends to whatever values
 * already holds. clear sets payload to null and text and values to ProtoUtil.EMPTY_BYTES and
 * EMPTY_INT_ARRAY.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class ValueList extends ApiRequest {

    public Payload payload;
    /**
     * Only bit 0x1 is used, for text; payload uses null and values uses its length to signal
     * absence.
     */
    private int presence;
    private byte[] text;
    public int[] values;

    public ValueList() {
        clear();
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();

        if (payload != null) {
            size += ProtoWriter.computeMessageSize(1, payload);
        }
        if ((presence & 0x1) != 0) {
            size += ProtoWriter.computeBytesSize(2, text);
        }
        // Each element costs its varint size plus one tag byte, since tag 24 fits in one byte. For
        // values {1, 300}: 1 + 2 data bytes and 2 tag bytes give 5.
        if (values != null && values.length > 0) {
            int dataSize = 0;
            for (int i = 0; i < values.length; i++) {
                dataSize += ProtoWriter.computeInt32SizeNoTag(values[i]);
            }
            size += dataSize;
            size += (values.length * 1);
        }

        return size;
    }

    @Override
    public void writeTo(ProtoWriter outputStream) throws ProtoWriter.ProtoException {
        if (payload != null) {
            outputStream.writeMessage(1, payload);
        }
        if ((presence & 0x1) != 0) {
            outputStream.writeBytes(2, text);
        }
        if (values != null && values.length > 0) {
            for (int i = 0; i < values.length; i++) {
                outputStream.writeInt32(3, values[i]);
            }
        }
        super.writeTo(outputStream);
    }

    public ValueList clear() {
        presence = 0x0;
        payload = null;
        text = ProtoUtil.EMPTY_BYTES;
        values = ProtoUtil.EMPTY_INT_ARRAY;
        cachedSize = -1;
        return this;
    }

    @Override
    public ValueList mergeFrom(ProtoReader inputStream) {
        while (true) {
            int tag = inputStream.readTag();
            switch (tag) {
                case 0: // EOF
                    return this;
                case 10:
                    if (payload == null)
                        payload = new Payload();

                    inputStream.readMessage(payload);
                    break;
                case 18:
                    text = inputStream.readBytes();
                    presence |= 0x1;
                    break;
                // Unpacked run: the array grows by arrayLength, entries are separated by repeated
                // tags that are read and dropped, and the last entry leaves the next tag for the
                // outer loop.
                case 24: {
                    int arrayLength = ProtoUtil.getRepeatedFieldArrayLength(inputStream, 24);
                    int currentLength = 0;
                    if (values != null)
                        currentLength = values.length;
                    int[] newArray = new int[arrayLength + currentLength];
                    if (currentLength != 0)
                        System.arraycopy(values, 0, newArray, 0,
                                currentLength);
                    int fillIdx = currentLength;
                    for (int i = arrayLength + currentLength - 1; fillIdx != i;) {
                        newArray[fillIdx] = inputStream.readInt32();
                        inputStream.readTag();
                        fillIdx++;
                    }
                    newArray[fillIdx] = inputStream.readInt32();
                    values = newArray;
                    break;
                }
                // Packed form: the length prefix sets a read limit, the varints are counted in a
                // first pass, then the reader rewinds to startPos and reads them into an exactly
                // sized array. For the bytes 01 AC 02, the length is 3 and two values, 1 and 300,
                // are appended.
                case 26: { // packed encoding
                    int length = inputStream.readRawVarint32();
                    int limit = inputStream.pushLimit(length);
                    int arrayLength = 0;
                    int startPos = inputStream.getPosition();
                    while (inputStream.getBytesUntilLimit() > 0) {
                        inputStream.readInt32();
                        ++arrayLength;
                    }
                    inputStream.rewindToPosition(startPos);
                    int currentLength = 0;
                    if (values != null)
                        currentLength = values.length;
                    int[] newArray = new int[arrayLength + currentLength];
                    if (currentLength != 0)
                        System.arraycopy(values, 0, newArray, 0, currentLength);
                    for (int i = currentLength; i < newArray.length; i++) {
                        newArray[i] = inputStream.readInt32();
                    }
                    values = newArray;
                    // Restores the enclosing limit returned by pushLimit, so reading continues
                    // past the packed block.
                    inputStream.popLimit(limit);
                    break;
                }
                default:
                    if (ProtoUtil.parseUnknownField(inputStream, tag))
                        break;
                    else
                        return this;
            }
        }
    }

    /**
     * Null is rejected before any state changes; otherwise the given array itself is stored.
     */
    public ValueList setText(byte[] value) {
        if (value == null) {
            throw new NullPointerException();
        }
        text = value;
        presence |= 0x1;
        return this;
    }
}
