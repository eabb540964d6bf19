/*
 * Carries six optional device fields, an enum-like type and five strings, and serializes them as
 * protobuf fields 1 to 6. A presence bitmask records which fields are set, one bit per field in
 * field order. computeSerializedSize and writeTo emit only fields whose bit is set, so both must
 * test the same bits to keep the computed size equal to the bytes written. The class has getters
 * but no setters, so bits are set only by mergeFrom and reset only by clear.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoLock;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class DeviceInfo3 extends ApiRequest {

    /**
     * Zero-length array returned by emptyDeviceArray; volatile so the double-checked creation
     * under ProtoLock.LOCK publishes the array to other threads.
     */
    private static volatile DeviceInfo3[] emptyCache;
    private String firmware;
    private String locale;
    private String model;
    /**
     * Bitmask of set fields: 0x1 type, 0x2 model, 0x4 serial, 0x8 firmware, 0x10 locale, 0x20
     * region.
     */
    private int presence;
    private String region;
    private String serial;
    private int type;

    public DeviceInfo3() {
        clear();
    }

    /**
     * Creates the array at most once: the second null check inside the lock stops two threads that
     * both saw null from each allocating their own.
     */
    public static DeviceInfo3[] emptyDeviceArray() {
        if (emptyCache == null) {
            synchronized (ProtoLock.LOCK) {
                if (emptyCache == null) {
                    emptyCache = new DeviceInfo3[0];
                }
            }
        }
        return emptyCache;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();

        if ((presence & 0x1) != 0) {
            size += ProtoWriter.computeInt32Size(1, type);
        }
        if ((presence & 0x2) != 0) {
            size += ProtoWriter.computeStringSize(2, model);
        }
        if ((presence & 0x4) != 0) {
            size += ProtoWriter.computeStringSize(3, serial);
        }
        if ((presence & 0x8) != 0) {
            size += ProtoWriter.computeStringSize(4, firmware);
        }
        if ((presence & 0x10) != 0) {
            size += ProtoWriter.computeStringSize(5, locale);
        }
        if ((presence & 0x20) != 0) {
            size += ProtoWriter.computeStringSize(6, region);
        }

        return size;
    }

    @Override
    public void writeTo(ProtoWriter outputStream) throws ProtoWriter.ProtoException {
        if ((presence & 0x1) != 0) {
            outputStream.writeInt32(1, type);
        }
        if ((presence & 0x2) != 0) {
            outputStream.writeString(2, model);
        }
        if ((presence & 0x4) != 0) {
            outputStream.writeString(3, serial);
        }
        if ((presence & 0x8) != 0) {
            outputStream.writeString(4, firmware);
        }
        if ((presence & 0x10) != 0) {
            outputStream.writeString(5, locale);
        }
        if ((presence & 0x20) != 0) {
            outputStream.writeString(6, region);
        }
        super.writeTo(outputStream);
    }

    /**
     * Strings reset to empty rather than null, so the getters return empty strings after clear,
     * and a presence of 0 means none of these fields is written.
     */
    public DeviceInfo3 clear() {
        presence = 0x0;
        type = 0;
        model = "";
        serial = "";
        firmware = "";
        locale = "";
        region = "";
        cachedSize = -1;
        return this;
    }

    public String getLocale() {
        return locale;
    }

    public String getSerial() {
        return serial;
    }

    public String getFirmware() {
        return firmware;
    }

    public String getRegion() {
        return region;
    }

    public String getModel() {
        return model;
    }

    public int getType() {
        return type;
    }

    @Override
    public DeviceInfo3 mergeFrom(ProtoReader inputStream) {
        while (true) {
            int tag = inputStream.readTag();
            switch (tag) {
                case 0: // EOF
                    return this;
                // Tag 8 is field 1 as a varint. Only values 0 to 12 are kept; any other number,
                // for example 13 or -1, is read and dropped, leaving type and its presence bit
                // unchanged.
                case 8: {
                    int enumValue = inputStream.readInt32();
                    switch (enumValue) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                            type = enumValue;
                            presence |= 0x1;
                            break;
                        default:
                            break;
                    }
                    break;
                }
                // Tags 18, 26, 34, 42 and 50 are (field << 3) | 2, the length-delimited wire type,
                // for fields 2 to 6.
                case 18:
                    model = inputStream.readString();
                    presence |= 0x2;
                    break;
                case 26:
                    serial = inputStream.readString();
                    presence |= 0x4;
                    break;
                case 34:
                    firmware = inputStream.readString();
                    presence |= 0x8;
                    break;
                case 42:
                    locale = inputStream.readString();
                    presence |= 0x10;
                    break;
                case 50:
                    region = inputStream.readString();
                    presence |= 0x20;
                    break;
                // Unknown tags go to ProtoUtil.parseUnknownField; when it returns false, parsing
                // stops and the fields read so far are kept.
                default:
                    if (ProtoUtil.parseUnknownField(inputStream, tag))
                        break;
                    else
                        return this;
            }
        }
    }
}
