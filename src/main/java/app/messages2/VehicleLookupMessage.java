package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

/**
 * Vehicle lookup: the Aztec code of the registration document, or VIN, registration
 * number, mileage and an optional vehicle id.
 */
public final class VehicleLookupMessage extends ApiRequest {
    public Payload header;
    private String aztec;
    private String vin;
    private String registrationNumber;
    private long mileage;
    private long vehicleId;

    public VehicleLookupMessage() {
        clear();
    }

    public VehicleLookupMessage clear() {
        header = null;
        aztec = "";
        vin = "";
        registrationNumber = "";
        mileage = 0L;
        vehicleId = 0L;
        cachedSize = -1;
        return this;
    }

    public VehicleLookupMessage setAztec(String value) {
        aztec = value;
        return this;
    }

    public VehicleLookupMessage setVin(String value) {
        vin = value;
        return this;
    }

    public VehicleLookupMessage setRegistrationNumber(String value) {
        registrationNumber = value;
        return this;
    }

    public VehicleLookupMessage setMileage(long value) {
        mileage = value;
        return this;
    }

    public VehicleLookupMessage setVehicleId(long value) {
        vehicleId = value;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int n = super.computeSerializedSize();
        if (header != null) n += ProtoWriter.computeMessageSize(1, header);
        if (aztec != null && !aztec.isEmpty()) n += ProtoWriter.computeStringSize(2, aztec);
        if (vin != null && !vin.isEmpty()) n += ProtoWriter.computeStringSize(3, vin);
        if (registrationNumber != null && !registrationNumber.isEmpty()) n += ProtoWriter.computeStringSize(4, registrationNumber);
        if (mileage != 0) n += ProtoWriter.computeInt64Size(5, mileage);
        if (vehicleId != 0) n += ProtoWriter.computeInt64Size(6, vehicleId);
        return n;
    }

    @Override
    public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
        if (header != null) output.writeMessage(1, header);
        if (aztec != null && !aztec.isEmpty()) output.writeString(2, aztec);
        if (vin != null && !vin.isEmpty()) output.writeString(3, vin);
        if (registrationNumber != null && !registrationNumber.isEmpty()) output.writeString(4, registrationNumber);
        if (mileage != 0) output.writeInt64(5, mileage);
        if (vehicleId != 0) output.writeInt64(6, vehicleId);
        super.writeTo(output);
    }

    @Override
    public VehicleLookupMessage mergeFrom(ProtoReader input) {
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
                    aztec = input.readString();
                    break;
                case 26:
                    vin = input.readString();
                    break;
                case 34:
                    registrationNumber = input.readString();
                    break;
                case 40:
                    mileage = input.readInt64();
                    break;
                case 48:
                    vehicleId = input.readInt64();
                    break;
                default:
                    if (!ProtoUtil.parseUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }
}
