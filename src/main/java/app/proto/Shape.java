/*
 * Holds a shape description: an int kind, three float dimensions, two strings, a mode limited on
 * input to 0 or 1, a nested Style, a repeated list of Config layers and an int order. Scalar
 * fields count as present only through presence bits, which setters or mergeFrom set. style counts
 * when it is non-null, and layers adds one entry per non-null element. computeSerializedSize and
 * writeTo go through fields 1 to 10 in the same order with the same checks. emptyArray supplies
 * the shared zero-length array that Sample.clear uses for its events list.
 */
package app.proto;

import proto.ApiRequest;
import proto.ProtoLock;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;
import java.util.Objects;

public final class Shape extends ApiRequest {

    /**
     * Created lazily by emptyArray. It is volatile so that a reference read outside the lock
     * points to a fully built array.
     */
    private static volatile Shape[] emptyValues;
    /**
     * Bits: 1 kind, 2 width, 4 height, 8 depth, 16 title, 32 subtitle, 64 mode, 128 order. No
     * setter sets bit 128, so only mergeFrom marks order present.
     */
    private int presenceBits;
    private int kind;
    private float width;
    private float height;
    private float depth;
    private String title;
    private String subtitle;
    private int mode;
    public Style style;
    public Config[] layers;
    private int order;

    /**
     * Same double-checked lazy creation as Sample.emptyArray, locking on the shared
     * ProtoLock.LOCK. After the first call, every caller gets the same zero-length instance.
     */
    public static Shape[] emptyArray() {
        if (emptyValues == null) {
            synchronized (ProtoLock.LOCK) {
                if (emptyValues == null) {
                    emptyValues = new Shape[0];
                }
            }
        }
        return emptyValues;
    }

    public Shape setKind(int value) {
        kind = value;
        presenceBits |= 1;
        return this;
    }

    public Shape setWidth(float value) {
        width = value;
        presenceBits |= 2;
        return this;
    }

    public Shape setHeight(float value) {
        height = value;
        presenceBits |= 4;
        return this;
    }

    public Shape setDepth(float value) {
        depth = value;
        presenceBits |= 8;
        return this;
    }

    /**
     * A null argument throws NullPointerException from requireNonNull before the bit is set,
     * leaving title and its bit unchanged.
     */
    public Shape setTitle(String value) {
        title = Objects.requireNonNull(value);
        presenceBits |= 16;
        return this;
    }

    public Shape setSubtitle(String value) {
        subtitle = Objects.requireNonNull(value);
        presenceBits |= 32;
        return this;
    }

    /**
     * setMode stores any int, including values such as 2 that mergeFrom drops on input. writeTo
     * writes whatever value is stored.
     */
    public Shape setMode(int value) {
        mode = value;
        presenceBits |= 64;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if ((presenceBits & 1) != 0) {
            size += ProtoWriter.computeInt32Size(1, this.kind);
        }
        if ((presenceBits & 2) != 0) {
            size += ProtoWriter.computeFloatSize(2, this.width);
        }
        if ((presenceBits & 4) != 0) {
            size += ProtoWriter.computeFloatSize(3, this.height);
        }
        if ((presenceBits & 8) != 0) {
            size += ProtoWriter.computeFloatSize(4, this.depth);
        }
        if ((presenceBits & 16) != 0) {
            size += ProtoWriter.computeStringSize(5, this.title);
        }
        if ((presenceBits & 32) != 0) {
            size += ProtoWriter.computeStringSize(6, this.subtitle);
        }
        if ((presenceBits & 64) != 0) {
            size += ProtoWriter.computeInt32Size(7, this.mode);
        }
        // style and layers have no presence bit. A non-null style adds field 8, and each non-null
        // layer adds a separate field-9 entry.
        if (style != null) {
            size += ProtoWriter.computeMessageSize(8, style);
        }
        if (layers != null && layers.length > 0) {
            for (int i = 0; i < layers.length; i++) {
                Config l = layers[i];
                if (l != null) {
                    size += ProtoWriter.computeMessageSize(9, l);
                }
            }
        }
        if ((presenceBits & 128) != 0) {
            size += ProtoWriter.computeInt32Size(10, this.order);
        }
        return size;
    }

    @Override
    public void writeTo(ProtoWriter writer)
    throws ProtoWriter.ProtoException {
        if ((presenceBits & 1) != 0) {
            writer.writeInt32(1, this.kind);
        }
        if ((presenceBits & 2) != 0) {
            writer.writeFloat(2, this.width);
        }
        if ((presenceBits & 4) != 0) {
            writer.writeFloat(3, this.height);
        }
        if ((presenceBits & 8) != 0) {
            writer.writeFloat(4, this.depth);
        }
        if ((presenceBits & 16) != 0) {
            writer.writeString(5, this.title);
        }
        if ((presenceBits & 32) != 0) {
            writer.writeString(6, this.subtitle);
        }
        if ((presenceBits & 64) != 0) {
            writer.writeInt32(7, this.mode);
        }
        if (style != null) {
            writer.writeMessage(8, style);
        }
        if (layers != null && layers.length > 0) {
            for (int i = 0; i < layers.length; i++) {
                Config l = layers[i];
                if (l != null) {
                    writer.writeMessage(9, l);
                }
            }
        }
        if ((presenceBits & 128) != 0) {
            writer.writeInt32(10, this.order);
        }
        // Inherited output is written last, after field 10, matching the order of additions in
        // computeSerializedSize.
        super.writeTo(writer);
    }

    public Shape() {
        clear();
    }

    /**
     * Resets all fields and bits. layers gets the shared Config.emptyArray() instance and style
     * goes back to null, so neither is written until set again.
     */
    public Shape clear() {
        presenceBits = 0;
        kind = 0;
        width = 0;
        height = 0;
        depth = 0;
        title = "";
        subtitle = "";
        mode = 0;
        style = null;
        layers = Config.emptyArray();
        order = 0;
        cachedSize = -1;
        return this;
    }

    /**
     * Getters return stored values regardless of presence: an order never read returns 0, the same
     * as an order read as 0.
     */
    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }


    public int getKind() {
        return kind;
    }


    public int getOrder() {
        return order;
    }

    public int getMode() {
        return mode;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public float getDepth() {
        return depth;
    }

    @Override
    public Shape mergeFrom(ProtoReader reader) {
        int tag;
        while (true) {
            tag = reader.readTag();
            switch(tag) {
                case 0: return this;
                // Tag 8 is field 1 with wire type 0. Tags 21, 29 and 37 are fields 2 to 4 with
                // wire type 5, the fixed 32-bit float form. Tags 42 and 50 are the strings, fields
                // 5 and 6.
                case 8: {
                    this.kind = reader.readInt32();
                    presenceBits |= 1;
                    break;
                }
                case 21: {
                    this.width = reader.readFloat();
                    presenceBits |= 2;
                    break;
                }
                case 29: {
                    this.height = reader.readFloat();
                    presenceBits |= 4;
                    break;
                }
                case 37: {
                    this.depth = reader.readFloat();
                    presenceBits |= 8;
                    break;
                }
                case 42: {
                    this.title = reader.readString();
                    presenceBits |= 16;
                    break;
                }
                case 50: {
                    this.subtitle = reader.readString();
                    presenceBits |= 32;
                    break;
                }
                // Tag 56 is field 7. A value other than 0 or 1 is still consumed from the reader,
                // so parsing goes on with the next tag, but mode and bit 64 keep what they held
                // before.
                case 56: {
                    // only the known mode values 0 and 1 are accepted
                    int i = reader.readInt32();
                    switch (i) {
                        case 0:
                        case 1:
                        this.mode = i;
                        presenceBits |= 64;
                        break;
                    }
                    break;
                }
                // A second style entry is read into the same Style object, because a new one is
                // created only when style is null.
                case 66: {
                    if (style == null) {
                        style = new Style();
                    }
                    reader.readMessage(style);
                    break;
                }
                case 74: {
                    // Tag 74 is field 9 with wire type 2. Example: with no layers held and a count
                    // of 2, newSize is 2; the loop reads index 0 and calls readTag, and the final
                    // read fills index 1.
                    int length = ProtoUtil.getRepeatedFieldArrayLength(reader, 74);
                    int i0 = (layers == null) ? 0 : layers.length;
                    int newSize = i0 + length;
                    Config[] newArray = new Config[newSize];
                    if (i0 != 0) {
                        System.arraycopy(layers, 0, newArray, 0, i0);
                    }
                    // Layers append after earlier ones. reader.readTag() runs between elements, not
                    // after the last, since the outer loop calls it next. The count must be at
                    // least one, because the last element is always stored at index i0.
                    for (; i0 < newSize - 1; ++i0) {
                        newArray[i0] = new Config();
                        reader.readMessage(newArray[i0]);
                        reader.readTag();
                    }
                    newArray[i0] = new Config();
                    reader.readMessage(newArray[i0]);
                    layers = newArray;
                    break;
                }
                // Tag 80 is field 10 with wire type 0. This case is the only place that sets bit
                // 128.
                case 80: {
                    this.order = reader.readInt32();
                    presenceBits |= 128;
                    break;
                }
                // Unknown tags go to ProtoUtil.parseUnknownField. When it returns false, mergeFrom
                // returns with the fields read so far.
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
