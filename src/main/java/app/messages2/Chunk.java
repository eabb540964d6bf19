/*
 * Holds an enum-like kind and a byte array as fields 1 and 2, and moves them between the object
 * and the protobuf wire format through ProtoReader and ProtoWriter. mergeFrom sets a bit in
 * presence for each field it stores, and computeSerializedSize and writeTo include a field only
 * when its bit is set. A field left at its clear() default is therefore not written. Tag 8 is
 * field 1 as a varint, and tag 18 is field 2 as length-delimited bytes.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoLock;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Chunk extends ApiRequest {
    private int kind;
    private byte[] data;

    public Chunk() {
        clear();
    }

    public Chunk clear() {
        presence = 0;
        this.kind = 0;
        this.data = ProtoUtil.EMPTY_BYTES;
        cachedSize = -1;
        return this;
    }

    public byte[] getData() {
        return this.data;
    }
    public int getKind() {
        return this.kind;
    }

    @Override
    public Chunk mergeFrom(ProtoReader in) {
        int field;

        while ((field = in.readTag()) != 0) {
            switch (field) {
                case 8:
                    // Enum field.
                    field = in.readInt32();
                    // Values 0 to 3 are stored. Any other value, e.g. 9, is dropped and leaves
                    // both kind and bit 1 as they were, so an earlier valid kind survives.
                    switch (field) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            this.kind = field;
                            this.presence |= 1;
                            break;

                        default:
                            // Unknown enum value.
                            break;
                    }
                    break;

                case 18:
                    // Bytes field.
                    this.data = in.readBytes();
                    this.presence |= 2;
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
            len += ProtoWriter.computeInt32Size(1, this.kind);

        if ((this.presence & 2) != 0)
            len += ProtoWriter.computeBytesSize(2, this.data);

        return len;
    }

    @Override
    public void writeTo(ProtoWriter out) throws ProtoWriter.ProtoException {
        if ((this.presence & 1) != 0)
            out.writeInt32(1, this.kind);

        if ((this.presence & 2) != 0)
            out.writeBytes(2, this.data);

        super.writeTo(out);
    }

    /**
     * Returns a shared, lazily created empty array.
     */
    public static Chunk[] emptyArray() {
        // This is double-checked locking. The volatile field lets callers skip the lock once the
        // array exists. The second null check inside ProtoLock.LOCK keeps two threads from each
        // creating an array.
        if (_emptyArray == null) {
            synchronized (ProtoLock.LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new Chunk[0];
                }
            }
        }
        return _emptyArray;
    }

    private int presence;
    private static volatile Chunk[] _emptyArray;

}
