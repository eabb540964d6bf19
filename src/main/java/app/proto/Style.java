package app.proto;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

/**
 * A route instruction: distance, duration, location, manoeuvre and turn direction codes
 * and bearing.
 */
public final class Style extends ApiRequest {
    private int distance;
    private int duration;
    public Coordinate location;
    private int maneuver;
    private int direction;
    private int bearing;

    public Style() {
        clear();
    }

    public Style clear() {
        distance = 0;
        duration = 0;
        location = null;
        maneuver = 0;
        direction = 0;
        bearing = 0;
        cachedSize = -1;
        return this;
    }

    public int getDistance() {
        return distance;
    }

    public Style setDistance(int value) {
        distance = value;
        return this;
    }

    public int getDuration() {
        return duration;
    }

    public Style setDuration(int value) {
        duration = value;
        return this;
    }

    public int getManeuver() {
        return maneuver;
    }

    public Style setManeuver(int value) {
        maneuver = value;
        return this;
    }

    public int getDirection() {
        return direction;
    }

    public Style setDirection(int value) {
        direction = value;
        return this;
    }

    public int getBearing() {
        return bearing;
    }

    public Style setBearing(int value) {
        bearing = value;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int n = super.computeSerializedSize();
        if (distance != 0) n += ProtoWriter.computeInt32Size(1, distance);
        if (duration != 0) n += ProtoWriter.computeInt32Size(2, duration);
        if (location != null) n += ProtoWriter.computeMessageSize(3, location);
        if (maneuver != 0) n += ProtoWriter.computeInt32Size(4, maneuver);
        if (direction != 0) n += ProtoWriter.computeInt32Size(5, direction);
        if (bearing != 0) n += ProtoWriter.computeInt32Size(6, bearing);
        return n;
    }

    @Override
    public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
        if (distance != 0) output.writeInt32(1, distance);
        if (duration != 0) output.writeInt32(2, duration);
        if (location != null) output.writeMessage(3, location);
        if (maneuver != 0) output.writeInt32(4, maneuver);
        if (direction != 0) output.writeInt32(5, direction);
        if (bearing != 0) output.writeInt32(6, bearing);
        super.writeTo(output);
    }

    @Override
    public Style mergeFrom(ProtoReader input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    distance = input.readInt32();
                    break;
                case 16:
                    duration = input.readInt32();
                    break;
                case 26:
                    if (location == null) location = new Coordinate();
                    input.readMessage(location);
                    break;
                case 32:
                    maneuver = input.readInt32();
                    break;
                case 40:
                    direction = input.readInt32();
                    break;
                case 48:
                    bearing = input.readInt32();
                    break;
                default:
                    if (!ProtoUtil.parseUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }
}
