package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

/**
 * A vehicle make: id, display name and whether it belongs to the VW group.
 */
public final class Body2 extends ApiRequest {
    private static volatile Body2[] emptyArray;

    private long id;
    private String displayValue;
    private boolean fromVwGroup;

    public Body2() {
        clear();
    }

    public static Body2[] emptyArray() {
        if (emptyArray == null) {
            synchronized (proto.ProtoLock.LOCK) {
                if (emptyArray == null) {
                    emptyArray = new Body2[0];
                }
            }
        }
        return emptyArray;
    }

    public Body2 clear() {
        id = 0L;
        displayValue = "";
        fromVwGroup = false;
        cachedSize = -1;
        return this;
    }

    public long getId() {
        return id;
    }

    public Body2 setId(long value) {
        id = value;
        return this;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public Body2 setDisplayValue(String value) {
        displayValue = value;
        return this;
    }

    public boolean getFromVwGroup() {
        return fromVwGroup;
    }

    public Body2 setFromVwGroup(boolean value) {
        fromVwGroup = value;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int n = super.computeSerializedSize();
        if (id != 0) n += ProtoWriter.computeInt64Size(1, id);
        if (displayValue != null && !displayValue.isEmpty()) n += ProtoWriter.computeStringSize(2, displayValue);
        if (fromVwGroup) n += ProtoWriter.computeBoolSize(3, fromVwGroup);
        return n;
    }

    @Override
    public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
        if (id != 0) output.writeInt64(1, id);
        if (displayValue != null && !displayValue.isEmpty()) output.writeString(2, displayValue);
        if (fromVwGroup) output.writeBool(3, fromVwGroup);
        super.writeTo(output);
    }

    @Override
    public Body2 mergeFrom(ProtoReader input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    id = input.readInt64();
                    break;
                case 18:
                    displayValue = input.readString();
                    break;
                case 24:
                    fromVwGroup = input.readBool();
                    break;
                default:
                    if (!ProtoUtil.parseUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }
}
