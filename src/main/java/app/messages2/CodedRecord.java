/*
 * Carries a 64-bit sequence, a repeated list of small codes, a flag, a mode and a label, and
 * converts them to and from protobuf wire format. Scalar presence lives in bits: 0x1 sequence, 0x2
 * flag, 0x4 mode, 0x8 label. codes has no bit and counts as present whenever it is non-empty.
 * mergeFrom accepts codes either one per tag or packed, keeps only the values 0 to 6, and appends
 * them to what codes already holds, while writeTo always emits them one per tag. emptyArray hands
 * out one shared zero-length array, created lazily under ProtoLock.LOCK.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoLock;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class CodedRecord extends ApiRequest {

    /**
     * volatile makes the array written inside the lock visible to threads that read it in the
     * unlocked first check.
     */
    private static volatile CodedRecord[] emptyCache;

    public CodedRecord() {
        clear();
    }

    /**
     * Double-checked creation. The second null test inside the lock stops two threads that both
     * saw null from each creating an array.
     */
    public static CodedRecord[] emptyArray() {
        if (CodedRecord.emptyCache == null) {
            synchronized (ProtoLock.LOCK) {
                if (CodedRecord.emptyCache == null) {
                    CodedRecord.emptyCache = new CodedRecord[0];
                }
            }
        }
        return CodedRecord.emptyCache;
    }

    private int bits;
    private long sequence;
    /**
     * Public. mergeFrom replaces it with a new array rather than growing it in place, and clear
     * resets it to the shared ProtoUtil.EMPTY_INT_ARRAY.
     */
    public int[] codes;
    private boolean flag;
    private int mode;
    private String label;

    public CodedRecord clear() {
        this.bits = 0;
        this.sequence = 0L;
        this.codes = ProtoUtil.EMPTY_INT_ARRAY;
        this.flag = false;
        this.mode = 0;
        this.label = "";
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
        if ((this.bits & 0x00000001) != 0) {
            output.writeInt64(1, this.sequence);
        }
        // Each code goes out with its own field-2 tag, even though parsing also accepts the packed
        // form.
        if (this.codes != null && this.codes.length > 0) {
            for (int i = 0; i < this.codes.length; ++i) {
                output.writeInt32(2, this.codes[i]);
            }
        }
        if ((this.bits & 0x00000002) != 0) {
            output.writeBool(3, this.flag);
        }
        if ((this.bits & 0x00000004) != 0) {
            output.writeInt32(4, this.mode);
        }
        if ((this.bits & 0x00000008) != 0) {
            output.writeString(5, this.label);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if ((this.bits & 0x00000001) != 0) {
            size += ProtoWriter.computeInt64Size(1, this.sequence);
        }
        if (this.codes != null && this.codes.length > 0) {
            int dataSize = 0;
            for (int i = 0; i < this.codes.length; ++i) {
                dataSize += ProtoWriter.computeInt32SizeNoTag(this.codes[i]);
            }
            size += dataSize;
            // Tag 16 for field 2 fits in one byte, so each element adds one tag byte. Example:
            // codes {3, 5} give dataSize 2 and add 4 in all.
            size += 1 * this.codes.length;
        }
        if ((this.bits & 0x00000002) != 0) {
            size += ProtoWriter.computeBoolSize(3, this.flag);
        }
        if ((this.bits & 0x00000004) != 0) {
            size += ProtoWriter.computeInt32Size(4, this.mode);
        }
        if ((this.bits & 0x00000008) != 0) {
            size += ProtoWriter.computeStringSize(5, this.label);
        }
        return size;
    }

    @Override
    public CodedRecord mergeFrom(ProtoReader input) {
        while (true) {
            final int tag = input.readTag();
            switch (tag) {
                case 0: {
                    return this;
                }
                case 8: {
                    this.sequence = input.readInt64();
                    this.bits |= 0x00000001;
                    continue;
                }
                case 16: {
                    // The loop reads arrayLength values and consumes the tag in front of each one
                    // after the first. It therefore relies on that many field-2 entries following
                    // in a row.
                    final int arrayLength = ProtoUtil.getRepeatedFieldArrayLength(input, 16);
                    // values is sized for every entry, but j counts only the kept ones. Example:
                    // entries 2, 9, 5 give j = 2, with values[0] = 2 and values[1] = 5.
                    final int[] values = new int[arrayLength];
                    int j = 0;
                    for (int i = 0; i < arrayLength; ++i) {
                        if (i != 0) {
                            // readTag() is called before every element except the first.
                            input.readTag();
                        }
                        final int val = input.readInt32();
                        // only known enum values are kept
                        switch (val) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6: {
                                values[j++] = val;
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                    }
                    if (j == 0) {
                        continue;
                    }
                    final int n = (this.codes == null) ? 0 : this.codes.length;
                    // The filled array is adopted as is only when codes was empty and no value was
                    // dropped. Otherwise a new array of n + j is built, so unused slots never show
                    // up. Example: codes {1} plus kept 2, 5 gives {1, 2, 5}.
                    if (n == 0 && j == values.length) {
                        this.codes = values;
                        continue;
                    }
                    final int[] newValues = new int[n + j];
                    if (n != 0) {
                        System.arraycopy(this.codes, 0, newValues, 0, n);
                    }
                    System.arraycopy(values, 0, newValues, n, j);
                    this.codes = newValues;
                    continue;
                }
                case 18: {
                    // packed encoding: count the known values first, then rewind and read them
                    final int length = input.pushLimit(input.readRawVarint32());
                    int arrayLength2 = 0;
                    final int pos = input.getPosition();
                    while (input.getBytesUntilLimit() > 0) {
                        switch (input.readInt32()) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6: {
                                ++arrayLength2;
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                    }
                    // If no value in the payload is known, the counting pass has already read up
                    // to the limit, so skipping the rewind still leaves the reader at the end.
                    // Example: payload 2, 9, 5 counts 2 and builds an array of codes.length + 2.
                    if (arrayLength2 != 0) {
                        input.rewindToPosition(pos);
                        int i = (this.codes == null) ? 0 : this.codes.length;
                        final int[] newValues2 = new int[arrayLength2 + i];
                        if (i != 0) {
                            System.arraycopy(this.codes, 0, newValues2, 0, i);
                        }
                        while (input.getBytesUntilLimit() > 0) {
                            final int val2 = input.readInt32();
                            switch (val2) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                case 6: {
                                    newValues2[i++] = val2;
                                    break;
                                }
                                default: {
                                    break;
                                }
                            }
                        }
                        this.codes = newValues2;
                    }
                    // Restores the outer limit so that the tags after the packed payload can be
                    // read.
                    input.popLimit(length);
                    continue;
                }
                case 24: {
                    this.flag = input.readBool();
                    this.bits |= 0x00000002;
                    continue;
                }
                case 32: {
                    // mode is stored as read, without the 0 to 6 filter that is applied to codes.
                    this.mode = input.readInt32();
                    this.bits |= 0x00000004;
                    continue;
                }
                case 42: {
                    this.label = input.readString();
                    this.bits |= 0x00000008;
                    continue;
                }
                default: {
                    if (!ProtoUtil.parseUnknownField(input, tag)) {
                        return this;
                    }
                    continue;
                }
            }
        }
    }

    public boolean getFlag() {
        return this.flag;
    }

    public long getSequence() {
        return this.sequence;
    }

    public int getMode() {
        return this.mode;
    }

    public String getLabel() {
        return this.label;
    }
}
