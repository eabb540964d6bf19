/*
 * Holds a repeated list of Sample2 messages as protobuf field 1 and reads or writes it through
 * ProtoReader and ProtoWriter. mergeFrom appends to the existing array rather than replacing it,
 * and clear resets it to Sample2.emptyArray(), so after construction the field is an empty array
 * rather than null.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class EntryList3 extends ApiRequest {

    public Sample2[] records;
    public EntryList3() {
        clear();
    }

    /**
     * Starts from a newly cleared message and fills it from data through
     * ApiRequest.mergeFromBytes.
     */
    public static EntryList3 parseFrom(byte[] data) {
        return ApiRequest.mergeFromBytes(new EntryList3(), data);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();

        // Null slots are skipped here and in writeTo alike, so the computed size stays equal to
        // the bytes written.
        if (records != null && records.length > 0) {
            for (int i = 0; i < records.length; i++) {
                Sample2 value = records[i];
                if (value != null) {
                    size += ProtoWriter.computeMessageSize(1, value);
                }
            }
        }

        return size;
    }

    @Override
    public void writeTo(ProtoWriter outputStream) throws ProtoWriter.ProtoException {
        if (records != null && records.length > 0) {
            for (int i = 0; i < records.length; i++) {
                Sample2 value = records[i];
                if (value != null) {
                    outputStream.writeMessage(1, value);
                }
            }
        }
        super.writeTo(outputStream);
    }

    public EntryList3 clear() {
        records = Sample2.emptyArray();
        cachedSize = -1;
        return this;
    }

    @Override
    public EntryList3 mergeFrom(ProtoReader inputStream) {
        while (true) {
            int tag = inputStream.readTag();
            switch (tag) {
                case 0: // EOF
                    return this;
                // Tag 10 starts a run of field 1 entries. The array grows by arrayLength: with 2
                // records held and arrayLength 3, the new array has 5 slots, slots 0 and 1 are
                // copied, and slots 2 to 4 are read as new Sample2 instances.
                case 10: {
                    int arrayLength = ProtoUtil.getRepeatedFieldArrayLength(inputStream, 10);
                    int currentLength = 0;
                    if (records != null)
                        currentLength = records.length;
                    Sample2[] newArray = new Sample2[arrayLength + currentLength];
                    if (currentLength != 0)
                        System.arraycopy(records, 0, newArray, 0,
                                currentLength);
                    int fillIdx = currentLength;
                    // Between entries the repeated tag is read and discarded; the last entry is
                    // read after the loop without reading a tag, so the outer loop's readTag sees
                    // the next field.
                    for (int i = arrayLength + currentLength - 1; fillIdx != i;) {
                        newArray[fillIdx] = new Sample2();
                        inputStream.readMessage(newArray[fillIdx]);
                        inputStream.readTag();
                        fillIdx++;
                    }
                    newArray[fillIdx] = new Sample2();
                    inputStream.readMessage(newArray[fillIdx]);
                    records = newArray;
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
}
