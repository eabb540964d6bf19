/*
 * Holds a record with two always-present public fields (level and ratio), a public repeated list
 * of Coordinate items, and six optional fields tracked by presenceBits. The optional fields are
 * priority, name, label and the enabled, visible and locked flags. Level and ratio have no
 * presence bit, so they are counted and written on every call, even at zero. Items are written
 * once per non-null element, and the optional fields only when their bit is on. mergeFrom appends
 * parsed items to the existing array, and clear() returns everything to zero, empty strings and a
 * shared empty items array.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoLock;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Record3 extends ApiRequest {
    private String name;
    public int level;
    /**
     * Bits: 1 priority, 2 name, 4 label, 8 enabled, 16 visible, 32 locked. The bit order follows
     * field numbers 4 to 9, not the order the fields are declared.
     */
    private int presenceBits;
    private int priority;
    private boolean visible;
    private boolean enabled;
    private boolean locked;
    private String label;
    /**
     * Public and without a presence bit, so direct assignment works but 0.0 cannot be told apart
     * from unset.
     */
    public float ratio;
    /**
     * Null elements are skipped on size and write; clear() sets a shared empty array here.
     */
    public Coordinate[] items;

    public Record3() {
        clear();
    }

    private static volatile Record3[] emptyArrayCache;
    public static Record3[] emptyArray() {
        if (emptyArrayCache == null) {
            synchronized (ProtoLock.LOCK) {
                if (emptyArrayCache == null) {
                    emptyArrayCache = new Record3[0];
                }
            }
        }
        return emptyArrayCache;
    }

    @Override
    protected int computeSerializedSize() {
        // Level and ratio are counted unconditionally, so even a cleared record contributes fields
        // 1 and 2, with ratio as a fixed 4-byte float.
        int n = super.computeSerializedSize() + ProtoWriter.computeInt32Size(1, this.level);
        n += ProtoWriter.computeFloatSize(2, this.ratio);
        if (this.items != null && this.items.length > 0) {
            for (int i = 0; i < this.items.length; i++) {
                Coordinate msg = this.items[i];
                if (msg != null) {
                    n += ProtoWriter.computeMessageSize(3, msg);
                }
            }
        }

        if ((this.presenceBits & 1) != 0) {
            n += ProtoWriter.computeInt32Size(4, this.priority);
        }

        if ((this.presenceBits & 2) != 0) {
            n += ProtoWriter.computeStringSize(5, this.name);
        }

        if ((this.presenceBits & 4) != 0) {
            n += ProtoWriter.computeStringSize(6, this.label);
        }

        if ((this.presenceBits & 8) != 0) {
            n += ProtoWriter.computeBoolSize(7, this.enabled);
        }

        if ((this.presenceBits & 16) != 0) {
            n += ProtoWriter.computeBoolSize(8, this.visible);
        }

        if ((this.presenceBits & 32) != 0) {
            n += ProtoWriter.computeBoolSize(9, this.locked);
        }

        return n;
    }

    @Override
    public void writeTo(ProtoWriter stream) throws ProtoWriter.ProtoException {
        // Fields are written in field-number order, with the same conditions as
        // computeSerializedSize, so the precomputed size agrees with the bytes.
        stream.writeInt32(1, this.level);
        stream.writeFloat(2, this.ratio);
        if (this.items != null && this.items.length > 0) {
            for (int i = 0; i < this.items.length; i++) {
                Coordinate msg = this.items[i];
                if (msg != null) {
                    stream.writeMessage(3, msg);
                }
            }
        }

        if ((this.presenceBits & 1) != 0) {
            stream.writeInt32(4, this.priority);
        }

        if ((this.presenceBits & 2) != 0) {
            stream.writeString(5, this.name);
        }

        if ((this.presenceBits & 4) != 0) {
            stream.writeString(6, this.label);
        }

        if ((this.presenceBits & 8) != 0) {
            stream.writeBool(7, this.enabled);
        }

        if ((this.presenceBits & 16) != 0) {
            stream.writeBool(8, this.visible);
        }

        if ((this.presenceBits & 32) != 0) {
            stream.writeBool(9, this.locked);
        }

        super.writeTo(stream);
    }

    public Record3 clear() {
        this.presenceBits = 0;
        this.level = 0;
        this.ratio = 0.0f;
        this.items = Coordinate.getEmptyArray();
        this.priority = 0;
        this.name = "";
        this.label = "";
        this.enabled = false;
        this.visible = false;
        this.locked = false;
        this.cachedSize = -1;
        return this;
    }

    public String getName() {
        return this.name;
    }

    public int getPriority() {
        return this.priority;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isLocked() {
        return this.locked;
    }

    public String getLabel() {
        return this.label;
    }

    @Override
    public Record3 mergeFrom(ProtoReader stream) {
        while (true) {
            int tag = stream.readTag();
            switch (tag) {
                case 0:
                    return this;
                default:
                    if (ProtoUtil.parseUnknownField(stream, tag))
                        continue;
                    return this;
                // Level and ratio set no bit, since they have none.
                case 8:
                    this.level = stream.readInt32();
                    break;
                // 21 is field 2 with wire type 5 (2 << 3 | 5, 32-bit fixed) for the float ratio.
                case 21:
                    this.ratio = stream.readFloat();
                    break;
                case 26:
                    // Appends to items. With 1 existing item and arrayLength 2, the array grows to
                    // 3: the copy fills slot 0, the loop reads slot 1 and consumes the next tag,
                    // and the read after the loop fills slot 2, leaving the following tag to the
                    // outer readTag.
                    int arrayLength = ProtoUtil.getRepeatedFieldArrayLength(stream, 26);
                    Coordinate[] newArray = new Coordinate[(this.items == null ? 0 : this.items.length) + arrayLength];
                    int length = this.items != null ? this.items.length : 0;
                    if (length != 0) {
                        System.arraycopy(this.items, 0, newArray, 0, length);
                    }

                    while (length < newArray.length - 1) {
                        newArray[length] = new Coordinate();
                        stream.readMessage(newArray[length]);
                        stream.readTag();
                        length++;
                    }

                    newArray[length] = new Coordinate();
                    stream.readMessage(newArray[length]);
                    this.items = newArray;
                    break;
                // Tags 32 to 72 are fields 4 to 9: 32, 56, 64 and 72 are varints, while 42 and 50
                // are length-delimited strings.
                case 32:
                    this.priority = stream.readInt32();
                    this.presenceBits |= 1;
                    break;
                case 42:
                    this.name = stream.readString();
                    this.presenceBits |= 2;
                    break;
                case 50:
                    this.label = stream.readString();
                    this.presenceBits |= 4;
                    break;
                case 56:
                    this.enabled = stream.readBool();
                    this.presenceBits |= 8;
                    break;
                case 64:
                    this.visible = stream.readBool();
                    this.presenceBits |= 16;
                    break;
                case 72:
                    this.locked = stream.readBool();
                    this.presenceBits |= 32;
                    break;
            }
        }
    }

    public Record3 setName(String value) {
        // Null is refused before any change, so a failed setName leaves name and bit 2 as they
        // were.
        if (value == null) throw new NullPointerException();
        this.name = value;
        this.presenceBits |= 2;
        return this;
    }

    public Record3 setPriority(int value) {
        this.priority = value;
        this.presenceBits |= 1;
        return this;
    }

    public Record3 setVisible(boolean value) {
        this.visible = value;
        this.presenceBits |= 16;
        return this;
    }

    public Record3 setEnabled(boolean value) {
        this.enabled = value;
        this.presenceBits |= 8;
        return this;
    }

    public Record3 setLocked(boolean value) {
        this.locked = value;
        this.presenceBits |= 32;
        return this;
    }

    public Record3 setLabel(String value) {
        if (value == null) throw new NullPointerException();
        this.label = value;
        this.presenceBits |= 4;
        return this;
    }
}
