/*
 * Wraps a single optional nested Detail message as field 1. A null item means the field is absent
 * and is neither sized nor written. When parsing meets tag 10, it creates the item on first sight
 * and reads into it. parseFrom builds a fresh container and fills it from a byte array.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;
import proto.ProtoWriter.ProtoException;

public final class ItemContainer extends ApiRequest {
    public Detail item;

    @Override // proto.ApiRequest
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.item != null) {
            size += ProtoWriter.computeMessageSize(1, this.item);
        }
        return size;
    }

    public static ItemContainer parseFrom(byte[] data) {
        return (ItemContainer) ApiRequest.mergeFromBytes(new ItemContainer(), data);
    }

    public ItemContainer() {
        clear();
    }

    @Override // proto.ApiRequest
    public void writeTo(ProtoWriter output) throws ProtoException {
        if (this.item != null) {
            output.writeMessage(1, this.item);
        }
        super.writeTo(output);
    }

    public ItemContainer clear() {
        this.item = null;
        this.cachedSize = -1;
        return this;
    }

    @Override // proto.ApiRequest
    public ItemContainer mergeFrom(ProtoReader input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1, length-delimited. A repeated occurrence is read into the
                // existing item instead of replacing it.
                case 10:
                    if (this.item == null) {
                        this.item = new Detail();
                    }
                    input.readMessage(this.item);
                    break;
                default:
                    // Other tags are skipped; a false result ends parsing.
                    if (ProtoUtil.parseUnknownField(input, tag)) {
                        break;
                    } else {
                        return this;
                    }
            }
        }
    }
}
