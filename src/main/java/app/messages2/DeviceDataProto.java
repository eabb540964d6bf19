package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

/**
 * Device state sent with crude telemetry: power, permission, overlay and mock modes,
 * start mode, screen, time synchronisation and its offset.
 */
public final class DeviceDataProto extends ApiRequest {
    private static volatile DeviceDataProto[] emptyArray;

    private int modelVersion;
    private boolean idleMode;
    private boolean powerSaveMode;
    private boolean batteryOptimizationIgnored;
    private boolean backgroundLocationAccess;
    private boolean fineLocationAccess;
    private boolean coarseLocationAccess;
    private boolean background;
    private boolean drawOverlay;
    private boolean mockMode;
    private int startMode;
    private boolean screenOn;
    private boolean timeSynchronized;
    private long timeOffset;

    public DeviceDataProto() {
        clear();
    }

    public static DeviceDataProto[] emptyArray() {
        if (emptyArray == null) {
            synchronized (proto.ProtoLock.LOCK) {
                if (emptyArray == null) {
                    emptyArray = new DeviceDataProto[0];
                }
            }
        }
        return emptyArray;
    }

    public DeviceDataProto clear() {
        modelVersion = 0;
        idleMode = false;
        powerSaveMode = false;
        batteryOptimizationIgnored = false;
        backgroundLocationAccess = false;
        fineLocationAccess = false;
        coarseLocationAccess = false;
        background = false;
        drawOverlay = false;
        mockMode = false;
        startMode = 0;
        screenOn = false;
        timeSynchronized = false;
        timeOffset = 0L;
        cachedSize = -1;
        return this;
    }

    public DeviceDataProto setModelVersion(int value) {
        modelVersion = value;
        return this;
    }

    public boolean getIdleMode() {
        return idleMode;
    }

    public DeviceDataProto setIdleMode(boolean value) {
        idleMode = value;
        return this;
    }

    public boolean getPowerSaveMode() {
        return powerSaveMode;
    }

    public DeviceDataProto setPowerSaveMode(boolean value) {
        powerSaveMode = value;
        return this;
    }

    public boolean getBatteryOptimizationIgnored() {
        return batteryOptimizationIgnored;
    }

    public DeviceDataProto setBatteryOptimizationIgnored(boolean value) {
        batteryOptimizationIgnored = value;
        return this;
    }

    public boolean getBackgroundLocationAccess() {
        return backgroundLocationAccess;
    }

    public DeviceDataProto setBackgroundLocationAccess(boolean value) {
        backgroundLocationAccess = value;
        return this;
    }

    public boolean getFineLocationAccess() {
        return fineLocationAccess;
    }

    public DeviceDataProto setFineLocationAccess(boolean value) {
        fineLocationAccess = value;
        return this;
    }

    public boolean getCoarseLocationAccess() {
        return coarseLocationAccess;
    }

    public DeviceDataProto setCoarseLocationAccess(boolean value) {
        coarseLocationAccess = value;
        return this;
    }

    public boolean getBackground() {
        return background;
    }

    public DeviceDataProto setBackground(boolean value) {
        background = value;
        return this;
    }

    public boolean getDrawOverlay() {
        return drawOverlay;
    }

    public DeviceDataProto setDrawOverlay(boolean value) {
        drawOverlay = value;
        return this;
    }

    public boolean getMockMode() {
        return mockMode;
    }

    public DeviceDataProto setMockMode(boolean value) {
        mockMode = value;
        return this;
    }

    public int getStartMode() {
        return startMode;
    }

    public DeviceDataProto setStartMode(int value) {
        startMode = value;
        return this;
    }

    public boolean getScreenOn() {
        return screenOn;
    }

    public DeviceDataProto setScreenOn(boolean value) {
        screenOn = value;
        return this;
    }

    public boolean getTimeSynchronized() {
        return timeSynchronized;
    }

    public DeviceDataProto setTimeSynchronized(boolean value) {
        timeSynchronized = value;
        return this;
    }

    public long getTimeOffset() {
        return timeOffset;
    }

    public DeviceDataProto setTimeOffset(long value) {
        timeOffset = value;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int n = super.computeSerializedSize();
        if (modelVersion != 0) n += ProtoWriter.computeInt32Size(1, modelVersion);
        if (idleMode) n += ProtoWriter.computeBoolSize(2, idleMode);
        if (powerSaveMode) n += ProtoWriter.computeBoolSize(3, powerSaveMode);
        if (batteryOptimizationIgnored) n += ProtoWriter.computeBoolSize(4, batteryOptimizationIgnored);
        if (backgroundLocationAccess) n += ProtoWriter.computeBoolSize(5, backgroundLocationAccess);
        if (fineLocationAccess) n += ProtoWriter.computeBoolSize(6, fineLocationAccess);
        if (coarseLocationAccess) n += ProtoWriter.computeBoolSize(7, coarseLocationAccess);
        if (background) n += ProtoWriter.computeBoolSize(8, background);
        if (drawOverlay) n += ProtoWriter.computeBoolSize(9, drawOverlay);
        if (mockMode) n += ProtoWriter.computeBoolSize(10, mockMode);
        if (startMode != 0) n += ProtoWriter.computeInt32Size(11, startMode);
        if (screenOn) n += ProtoWriter.computeBoolSize(12, screenOn);
        if (timeSynchronized) n += ProtoWriter.computeBoolSize(13, timeSynchronized);
        if (timeOffset != 0) n += ProtoWriter.computeInt64Size(14, timeOffset);
        return n;
    }

    @Override
    public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
        if (modelVersion != 0) output.writeInt32(1, modelVersion);
        if (idleMode) output.writeBool(2, idleMode);
        if (powerSaveMode) output.writeBool(3, powerSaveMode);
        if (batteryOptimizationIgnored) output.writeBool(4, batteryOptimizationIgnored);
        if (backgroundLocationAccess) output.writeBool(5, backgroundLocationAccess);
        if (fineLocationAccess) output.writeBool(6, fineLocationAccess);
        if (coarseLocationAccess) output.writeBool(7, coarseLocationAccess);
        if (background) output.writeBool(8, background);
        if (drawOverlay) output.writeBool(9, drawOverlay);
        if (mockMode) output.writeBool(10, mockMode);
        if (startMode != 0) output.writeInt32(11, startMode);
        if (screenOn) output.writeBool(12, screenOn);
        if (timeSynchronized) output.writeBool(13, timeSynchronized);
        if (timeOffset != 0) output.writeInt64(14, timeOffset);
        super.writeTo(output);
    }

    @Override
    public DeviceDataProto mergeFrom(ProtoReader input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    modelVersion = input.readInt32();
                    break;
                case 16:
                    idleMode = input.readBool();
                    break;
                case 24:
                    powerSaveMode = input.readBool();
                    break;
                case 32:
                    batteryOptimizationIgnored = input.readBool();
                    break;
                case 40:
                    backgroundLocationAccess = input.readBool();
                    break;
                case 48:
                    fineLocationAccess = input.readBool();
                    break;
                case 56:
                    coarseLocationAccess = input.readBool();
                    break;
                case 64:
                    background = input.readBool();
                    break;
                case 72:
                    drawOverlay = input.readBool();
                    break;
                case 80:
                    mockMode = input.readBool();
                    break;
                case 88:
                    startMode = input.readInt32();
                    break;
                case 96:
                    screenOn = input.readBool();
                    break;
                case 104:
                    timeSynchronized = input.readBool();
                    break;
                case 112:
                    timeOffset = input.readInt64();
                    break;
                default:
                    if (!ProtoUtil.parseUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }
}
