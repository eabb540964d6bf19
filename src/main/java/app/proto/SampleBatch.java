/*
 * Wraps a repeated list of Sample messages as field 1, the only field this message declares.
 * parseFrom builds a cleared instance and hands it to ApiRequest.mergeFromBytes, and mergeFrom
 * appends each Sample it reads. computeSerializedSize and writeTo walk the same list, skip null
 * entries and then add the inherited part.
 */
package app.proto;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class SampleBatch extends ApiRequest {
    /**
     * Public and replaceable. clear() sets it to the shared Sample.emptyArray() instance, and null
     * is treated like empty when sizing and writing.
     */
    public Sample[] samples;

    public static SampleBatch parseFrom(byte[] data) {
        SampleBatch msg = new SampleBatch();
        return ApiRequest.mergeFromBytes(msg, data);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (samples != null && samples.length > 0) {
            for (int i = 0; i < samples.length; i++) {
                Sample s = samples[i];
                if (s != null) {
                    size += ProtoWriter.computeMessageSize(1, s);
                }
            }
        }
        return size;
    }

    @Override
    public void writeTo(ProtoWriter writer)
    throws ProtoWriter.ProtoException {
        if (samples != null && samples.length > 0) {
            for (int i = 0; i < samples.length; i++) {
                Sample s = samples[i];
                if (s != null) {
                    writer.writeMessage(1, s);
                }
            }
        }
        // Inherited output follows the samples, which matches computeSerializedSize starting from
        // the inherited size.
        super.writeTo(writer);
    }

    public SampleBatch() {
        clear();
    }

    public SampleBatch clear() {
        samples = Sample.emptyArray();
        cachedSize = -1;
        return this;
    }

    @Override
    public SampleBatch mergeFrom(ProtoReader reader) {
        int tag;
        while (true) {
            tag = reader.readTag();
            switch(tag) {
                case 0: return this;
                case 10: {
                    // Tag 10 is field 1 with wire type 2. Example: for a batch holding 0 samples
                    // and a count of 1, newSize is 1, the loop is skipped and the single Sample is
                    // read into index 0.
                    int length = ProtoUtil.getRepeatedFieldArrayLength(reader, 10);
                    int i0 = (samples == null) ? 0 : samples.length;
                    int newSize = i0 + length;
                    Sample[] newArray = new Sample[newSize];
                    if (i0 != 0) {
                        System.arraycopy(samples, 0, newArray, 0, i0);
                    }
                    // Each occurrence appends to samples, and every new Sample starts cleared by
                    // its constructor. The count must be at least one, since the last element is
                    // always stored at index i0. reader.readTag() is not called after that element
                    // because the outer loop does.
                    for (; i0 < newSize - 1; ++i0) {
                        newArray[i0] = new Sample();
                        reader.readMessage(newArray[i0]);
                        reader.readTag();
                    }
                    newArray[i0] = new Sample();
                    reader.readMessage(newArray[i0]);
                    samples = newArray;
                    break;
                }
                default: {
                    if (ProtoUtil.parseUnknownField(reader, tag)) {
                        break;
                    } else {
                        return this;
                    }
                }
            }
        }
    }
}
