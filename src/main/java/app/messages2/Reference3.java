/*
 * Wraps one optional Payload message, target, as field 1 of the protobuf wire format. It is
 * counted and written only when non-null, followed by the inherited ApiRequest content. mergeFrom
 * reads tag 10 into the existing target when there is one, so repeated occurrences merge. It has
 * no parseFrom of its own.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Reference3 extends ApiRequest {
    public Payload target;

    public Reference3() {
        clear();
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (target != null) size += ProtoWriter.computeMessageSize(1, target);
        return size;
    }

    @Override
    public void writeTo(final ProtoWriter output) throws ProtoWriter.ProtoException {
        if (target != null) output.writeMessage(1, target);
        super.writeTo(output);
    }

    public Reference3 clear() { target = null; cachedSize = -1; return this; }

    @Override
    public Reference3 mergeFrom(final ProtoReader input) {
        while (true) {
        int tag = input.readTag();
        switch (tag) {
            case 0: return this;
            default: {
            if (!ProtoUtil.parseUnknownField(input, tag)) return this;
            break;
            }
            case 10: {
            if (target == null) target = new Payload();
            input.readMessage(target);
            break;
            }
        }
        }
    }
}
