package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

/**
 * One driving profile of a route list: driving time, distance, harsh braking and
 * acceleration shares, start time and score.
 */
public final class Item extends ApiRequest {
    private static volatile Item[] emptyArray;

    private long drivingTime;
    private int distance;
    private int harshBrakingPercent;
    private int harshAccPercent;
    private long startTime;
    private int score;

    public Item() {
        clear();
    }

    public static Item[] emptyArray() {
        if (emptyArray == null) {
            synchronized (proto.ProtoLock.LOCK) {
                if (emptyArray == null) {
                    emptyArray = new Item[0];
                }
            }
        }
        return emptyArray;
    }

    public Item clear() {
        drivingTime = 0L;
        distance = 0;
        harshBrakingPercent = 0;
        harshAccPercent = 0;
        startTime = 0L;
        score = 0;
        cachedSize = -1;
        return this;
    }

    public long getDrivingTime() {
        return drivingTime;
    }

    public int getDistance() {
        return distance;
    }

    public int getHarshBrakingPercent() {
        return harshBrakingPercent;
    }

    public int getHarshAccPercent() {
        return harshAccPercent;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getScore() {
        return score;
    }

    @Override
    protected int computeSerializedSize() {
        int n = super.computeSerializedSize();
        if (drivingTime != 0) n += ProtoWriter.computeInt64Size(1, drivingTime);
        if (distance != 0) n += ProtoWriter.computeInt32Size(2, distance);
        if (harshBrakingPercent != 0) n += ProtoWriter.computeInt32Size(3, harshBrakingPercent);
        if (harshAccPercent != 0) n += ProtoWriter.computeInt32Size(4, harshAccPercent);
        if (startTime != 0) n += ProtoWriter.computeInt64Size(5, startTime);
        if (score != 0) n += ProtoWriter.computeInt32Size(6, score);
        return n;
    }

    @Override
    public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
        if (drivingTime != 0) output.writeInt64(1, drivingTime);
        if (distance != 0) output.writeInt32(2, distance);
        if (harshBrakingPercent != 0) output.writeInt32(3, harshBrakingPercent);
        if (harshAccPercent != 0) output.writeInt32(4, harshAccPercent);
        if (startTime != 0) output.writeInt64(5, startTime);
        if (score != 0) output.writeInt32(6, score);
        super.writeTo(output);
    }

    @Override
    public Item mergeFrom(ProtoReader input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    drivingTime = input.readInt64();
                    break;
                case 16:
                    distance = input.readInt32();
                    break;
                case 24:
                    harshBrakingPercent = input.readInt32();
                    break;
                case 32:
                    harshAccPercent = input.readInt32();
                    break;
                case 40:
                    startTime = input.readInt64();
                    break;
                case 48:
                    score = input.readInt32();
                    break;
                default:
                    if (!ProtoUtil.parseUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }
}
