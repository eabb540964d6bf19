/*
 * Holds an x,y pair of floats as a protobuf message with optional fields 1 and 2, each tracked by
 * a bit in presenceBits (1 for x, 2 for y). Only fields that are set get sized and written, and
 * mergeFrom sets the bit for each field it reads.
 */
package app.proto;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Coordinate extends ApiRequest {
    private int presenceBits;
    private float x;
    private float y;

    public Coordinate() {
        clear();
    }

    @Override protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if ((presenceBits & 1) != 0) {
            // Field 1 with its float payload; computeSerializedSize and writeTo must test the same
            // bits so the size matches the output.
            size += ProtoWriter.computeFloatSize(1, x);
        }
        if ((presenceBits & 2) != 0) {
            size += ProtoWriter.computeFloatSize(2, y);
        }

        return size;
    }

    @Override public void writeTo(ProtoWriter writer) throws ProtoWriter.ProtoException {
        if ((presenceBits & 1) != 0) {
            writer.writeFloat(1, x);
        }
        if ((presenceBits & 2) != 0) {
            writer.writeFloat(2, y);
        }

        super.writeTo(writer);
    }

    public Coordinate clear() {
        presenceBits = 0;
        x = 0.0f;
        y = 0.0f;
        cachedSize = -1;

        return this;
    }

    public float getY() {
        return y;
    }

    public float getX() {
        return x;
    }

    @Override public Coordinate mergeFrom(ProtoReader reader) {
        while(true) {
            int tag = reader.readTag();
            switch(tag) {
                case 0:
                    return this;
                // Tags 13 and 21 are fields 1 and 2 with the 32-bit fixed wire type (field × 8 +
                // 5), the encoding floats use.
                case 13:
                    x = reader.readFloat();
                    presenceBits |= 1;
                    break;
                case 21:
                    y = reader.readFloat();
                    presenceBits |= 2;
                    break;
                default:
                    if (!ProtoUtil.parseUnknownField(reader, tag)) {
                        return this;
                    }
            }
        }
    }

    public Coordinate setY(float value) {
        y = value;
        presenceBits |= 2;
        return this;
    }

    public Coordinate setX(float value) {
        x = value;
        presenceBits |= 1;
        return this;
    }
}
