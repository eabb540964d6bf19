package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

/**
 * Repeated message field 1 (tag 10), written one element per tag. Null elements are skipped in
 * both computeSerializedSize() and writeTo().
 */
public final class Batch3 extends ApiRequest {
    public Interval[] items;

    public Batch3() {
        clear();
    }

    public Batch3 clear() {
        this.items = Interval.emptyArray();
        cachedSize = -1;
        return this;
    }

    @Override
    public Batch3 mergeFrom(ProtoReader in) {
        Interval[] tmp;
        int field;

        while ((field = in.readTag()) != 0) {
            switch (field) {
                case 10:
                    int i = this.items == null ? 0 : this.items.length;
                    // New elements go after any already held, e.g. 2 held and ProtoUtil.EMPTY_INT_ARRAY returning 3
                    // gives 5 slots.
                    int len = ProtoUtil.getRepeatedFieldArrayLength(in, 10) + i;
                    tmp = new Interval[len];
                    if (i != 0)
                        System.arraycopy(this.items, 0, tmp, 0, i);

                    // The loop stops one short so the final element is read without the in.readTag()
                    // call that follows each earlier one.
                    while (i < len - 1) {
                        Interval tmp2 = new Interval();
                        in.readMessage(tmp2);
                        tmp[i] = tmp2;

                        in.readTag();
                        i++;
                    }
                    Interval tmp2 = new Interval();
                    in.readMessage(tmp2);
                    tmp[i] = tmp2;

                    this.items = tmp;
                    break;

                default:
                    if (!ProtoUtil.parseUnknownField(in, field)) {
                        return this;
                    }
                    break;
            }
        }
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int len;

        len = super.computeSerializedSize();
        if (this.items != null && this.items.length > 0) {
            for (int i = 0; i < this.items.length; ++i) {
                Interval tmp = this.items[i];
                if (tmp != null)
                    len += ProtoWriter.computeMessageSize(1, tmp);

            }
        }
        return len;
    }

    @Override
    public void writeTo(ProtoWriter out) throws ProtoWriter.ProtoException {
        if (this.items != null && this.items.length > 0) {
            for (int i = 0; i < this.items.length; ++i) {
                Interval tmp = this.items[i];
                if (tmp != null)
                    out.writeMessage(1, tmp);

            }
        }
        super.writeTo(out);
    }

}
