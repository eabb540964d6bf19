/*
 * Holds a repeated list of EventRecord messages as protobuf field 1. clear sets items to
 * EventRecord.lazyArray(), mergeFrom appends each run of field 1 entries to the current array, and
 * computeSerializedSize and writeTo both skip null slots so their results agree.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class ItemList6 extends ApiRequest {

    public EventRecord[] items;
    public ItemList6() {
        clear();
    }

    /**
     * Creates a new message and merges the bytes into it through ApiRequest.mergeFromBytes.
     */
    public static ItemList6 parseFrom(byte[] data) {
        return ApiRequest.mergeFromBytes(new ItemList6(), data);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();

        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                EventRecord value = items[i];
                if (value != null) {
                    size += ProtoWriter.computeMessageSize(1, value);
                }
            }
        }

        return size;
    }

    @Override
    public void writeTo(ProtoWriter outputStream) throws ProtoWriter.ProtoException {
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                EventRecord value = items[i];
                if (value != null) {
                    outputStream.writeMessage(1, value);
                }
            }
        }
        super.writeTo(outputStream);
    }

    public ItemList6 clear() {
        items = EventRecord.lazyArray();
        cachedSize = -1;
        return this;
    }

    @Override
    public ItemList6 mergeFrom(ProtoReader inputStream) {
        while (true) {
            int tag = inputStream.readTag();
            switch (tag) {
                case 0: // EOF
                    return this;
                // Tag 10 is field 1 length-delimited. With 1 item held and arrayLength 2, the new
                // array has 3 slots: slot 0 is copied and slots 1 and 2 are read as new
                // EventRecord instances.
                case 10: {
                    int arrayLength = ProtoUtil.getRepeatedFieldArrayLength(inputStream, 10);
                    int currentLength = 0;
                    if (items != null)
                        currentLength = items.length;
                    EventRecord[] newArray = new EventRecord[arrayLength + currentLength];
                    if (currentLength != 0)
                        System.arraycopy(items, 0, newArray, 0,
                                currentLength);
                    int fillIdx = currentLength;
                    // Each entry but the last is followed by a readTag whose result is dropped;
                    // the last is read without one, so the outer loop reads the next tag itself.
                    for (int i = arrayLength + currentLength - 1; fillIdx != i;) {
                        newArray[fillIdx] = new EventRecord();
                        inputStream.readMessage(newArray[fillIdx]);
                        inputStream.readTag();
                        fillIdx++;
                    }
                    newArray[fillIdx] = new EventRecord();
                    inputStream.readMessage(newArray[fillIdx]);
                    items = newArray;
                    break;
                }
                // Unknown tags go to ProtoUtil.parseUnknownField; a false result ends parsing with
                // the items read so far kept.
                default:
                    if (ProtoUtil.parseUnknownField(inputStream, tag))
                        break;
                    else
                        return this;
            }
        }
    }
}
