/*
 * Holds four optional booleans as protobuf fields 1 to 4 with varint encoding. A presence mask
 * separates an unset flag from one explicitly set to false: setEnabled(false) sets bit 0x1, so
 * field 1 is written with false, while after clear the field is not written at all. Setters,
 * getters, mergeFrom, computeSerializedSize and writeTo use the same bit for each field.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class FlagsMessage extends ApiRequest {

    private boolean enabled;
    private boolean hidden;
    private boolean locked;
    /**
     * Bits: 0x1 enabled, 0x2 visible, 0x4 locked, 0x8 hidden; setters and mergeFrom must set the
     * same bit that the size and write code test.
     */
    private int presence;
    private boolean visible;

    public FlagsMessage() {
        clear();
    }

    /**
     * Each present flag adds computeBoolSize for its field, so the size grows only with the number
     * of set bits.
     */
    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();

        if ((presence & 0x1) != 0) {
            size += ProtoWriter.computeBoolSize(1, enabled);
        }
        if ((presence & 0x2) != 0) {
            size += ProtoWriter.computeBoolSize(2, visible);
        }
        if ((presence & 0x4) != 0) {
            size += ProtoWriter.computeBoolSize(3, locked);
        }
        if ((presence & 0x8) != 0) {
            size += ProtoWriter.computeBoolSize(4, hidden);
        }

        return size;
    }

    @Override
    public void writeTo(ProtoWriter outputStream) throws ProtoWriter.ProtoException {
        if ((presence & 0x1) != 0) {
            outputStream.writeBool(1, enabled);
        }
        if ((presence & 0x2) != 0) {
            outputStream.writeBool(2, visible);
        }
        if ((presence & 0x4) != 0) {
            outputStream.writeBool(3, locked);
        }
        if ((presence & 0x8) != 0) {
            outputStream.writeBool(4, hidden);
        }
        super.writeTo(outputStream);
    }

    /**
     * Values reset to false and the mask to 0, so getters report false and none of these fields is
     * written.
     */
    public FlagsMessage clear() {
        presence = 0x0;
        enabled = false;
        visible = false;
        locked = false;
        hidden = false;
        cachedSize = -1;
        return this;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public FlagsMessage mergeFrom(ProtoReader inputStream) {
        while (true) {
            int tag = inputStream.readTag();
            switch (tag) {
                case 0: // EOF
                    return this;
                // Tags 8, 16, 24 and 32 are fields 1 to 4 with the varint wire type, each equal to
                // field << 3.
                case 8:
                    enabled = inputStream.readBool();
                    presence |= 0x1;
                    break;
                case 16:
                    visible = inputStream.readBool();
                    presence |= 0x2;
                    break;
                case 24:
                    locked = inputStream.readBool();
                    presence |= 0x4;
                    break;
                case 32:
                    hidden = inputStream.readBool();
                    presence |= 0x8;
                    break;
                // Unknown tags are passed to ProtoUtil.parseUnknownField; a false result ends
                // parsing and returns the message as read.
                default:
                    if (ProtoUtil.parseUnknownField(inputStream, tag))
                        break;
                    else
                        return this;
            }
        }
    }

    /**
     * Setters return this so calls can be chained.
     */
    public FlagsMessage setLocked(boolean value) {
        locked = value;
        presence |= 0x4;
        return this;
    }

    public FlagsMessage setVisible(boolean value) {
        visible = value;
        presence |= 0x2;
        return this;
    }

    public FlagsMessage setHidden(boolean value) {
        hidden = value;
        presence |= 0x8;
        return this;
    }

    public FlagsMessage setEnabled(boolean value) {
        enabled = value;
        presence |= 0x1;
        return this;
    }
}
