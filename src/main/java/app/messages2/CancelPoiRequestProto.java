package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

/**
 * Cancels a reported POI: id, reporter position, speed, course, POI type and time.
 */
public final class CancelPoiRequestProto extends ApiRequest {
    public Payload header;
    public Interval position;
    private long id;
    private int speed;
    private int course;
    private int poiType;
    private long time;

    public CancelPoiRequestProto() {
        clear();
    }

    public CancelPoiRequestProto clear() {
        header = null;
        position = null;
        id = 0L;
        speed = 0;
        course = 0;
        poiType = 0;
        time = 0L;
        cachedSize = -1;
        return this;
    }

    public long getId() {
        return id;
    }

    public CancelPoiRequestProto setId(long value) {
        id = value;
        return this;
    }

    public CancelPoiRequestProto setSpeed(int value) {
        speed = value;
        return this;
    }

    public CancelPoiRequestProto setCourse(int value) {
        course = value;
        return this;
    }

    public CancelPoiRequestProto setPoiType(int value) {
        poiType = value;
        return this;
    }

    public CancelPoiRequestProto setTime(long value) {
        time = value;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int n = super.computeSerializedSize();
        if (header != null) n += ProtoWriter.computeMessageSize(1, header);
        if (position != null) n += ProtoWriter.computeMessageSize(2, position);
        if (id != 0) n += ProtoWriter.computeInt64Size(3, id);
        if (speed != 0) n += ProtoWriter.computeInt32Size(4, speed);
        if (course != 0) n += ProtoWriter.computeInt32Size(5, course);
        if (poiType != 0) n += ProtoWriter.computeInt32Size(6, poiType);
        if (time != 0) n += ProtoWriter.computeInt64Size(7, time);
        return n;
    }

    @Override
    public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
        if (header != null) output.writeMessage(1, header);
        if (position != null) output.writeMessage(2, position);
        if (id != 0) output.writeInt64(3, id);
        if (speed != 0) output.writeInt32(4, speed);
        if (course != 0) output.writeInt32(5, course);
        if (poiType != 0) output.writeInt32(6, poiType);
        if (time != 0) output.writeInt64(7, time);
        super.writeTo(output);
    }

    @Override
    public CancelPoiRequestProto mergeFrom(ProtoReader input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    if (header == null) header = new Payload();
                    input.readMessage(header);
                    break;
                case 18:
                    if (position == null) position = new Interval();
                    input.readMessage(position);
                    break;
                case 24:
                    id = input.readInt64();
                    break;
                case 32:
                    speed = input.readInt32();
                    break;
                case 40:
                    course = input.readInt32();
                    break;
                case 48:
                    poiType = input.readInt32();
                    break;
                case 56:
                    time = input.readInt64();
                    break;
                default:
                    if (!ProtoUtil.parseUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }
}
