/*
 * Holds an enum-like mode and an optional Record5 options message as fields 1 and 2, decoded with
 * parseFrom or mergeFrom and encoded with computeSerializedSize and writeTo. mode is written only
 * when its presence bit is set, and options only while it is non-null.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Preference2 extends ApiRequest {
    private int mode;
    public Record5 options;

    public Preference2() {
        clear();
    }

    public Preference2 clear() {
        presence = 0;
        this.mode = 0;
        this.options = null;
        cachedSize = -1;
        return this;
    }

    public static Preference2 parseFrom(byte[] data) {
        return ApiRequest.mergeFromBytes(new Preference2(), data);
    }

    /**
     * Returns 0 both when mode was never read and when 0 was read. presence is private, so callers
     * cannot tell these cases apart.
     */
    public int getMode() {
        return this.mode;
    }

    @Override
    public Preference2 mergeFrom(ProtoReader in) {
        int field;

        while ((field = in.readTag()) != 0) {
            switch (field) {
                case 8:
                    // Enum field.
                    field = in.readInt32();
                    // Only 0 to 4 are accepted. Any other number, e.g. 7, leaves mode and its
                    // presence bit unchanged, so an earlier valid value survives.
                    switch (field) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            this.mode = field;
                            this.presence |= 1;
                            break;

                        default:
                            // Unknown enum value.
                            break;
                    }
                    break;

                case 18:
                    // Message field.
                    if (this.options == null)
                        this.options = new Record5();

                    // Repeated tag 18 entries merge into the same Record5 instead of replacing it.
                    in.readMessage(this.options);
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
        if ((this.presence & 1) != 0)
            len += ProtoWriter.computeInt32Size(1, this.mode);

        if (this.options != null)
            len += ProtoWriter.computeMessageSize(2, this.options);

        return len;
    }

    @Override
    public void writeTo(ProtoWriter out) throws ProtoWriter.ProtoException {
        if ((this.presence & 1) != 0)
            out.writeInt32(1, this.mode);

        if (this.options != null)
            out.writeMessage(2, this.options);

        super.writeTo(out);
    }

    private int presence;
}
