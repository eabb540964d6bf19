package app.geocode;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

/**
 * One geocoding result: position, address parts, match quality, icon and action links,
 * advert id and type, place type, POI name, distance and POI type. The place and POI
 * types are optional.
 */
public final class GeocodeData extends ApiRequest {
    public app.messages2.Waypoint coordinates;
    public String cityName;
    public String community;
    public String district;
    public String placeName;
    public String region;
    public String quarter;
    public int mistakes;
    public int rating;
    public String iconUrl;
    public String actionUrl;
    public long advertIdentifier;
    public int advertType;
    public int placeTypeCode;
    public String poiName;
    public double distance;
    public int geocodePoiTypeCode;

    public GeocodeData() {
        clear();
    }

    public GeocodeData clear() {
        coordinates = null;
        cityName = "";
        community = "";
        district = "";
        placeName = "";
        region = "";
        quarter = "";
        mistakes = 0;
        rating = 0;
        iconUrl = "";
        actionUrl = "";
        advertIdentifier = 0L;
        advertType = 0;
        placeTypeCode = 0;
        poiName = "";
        distance = 0.0;
        geocodePoiTypeCode = 0;
        cachedSize = -1;
        return this;
    }

    public boolean hasPlaceType() {
        return placeTypeCode != 0;
    }

    public boolean hasGeocodePoiType() {
        return geocodePoiTypeCode != 0;
    }

    @Override
    protected int computeSerializedSize() {
        int n = super.computeSerializedSize();
        if (coordinates != null) n += ProtoWriter.computeMessageSize(1, coordinates);
        if (cityName != null && !cityName.isEmpty()) n += ProtoWriter.computeStringSize(2, cityName);
        if (community != null && !community.isEmpty()) n += ProtoWriter.computeStringSize(3, community);
        if (district != null && !district.isEmpty()) n += ProtoWriter.computeStringSize(4, district);
        if (placeName != null && !placeName.isEmpty()) n += ProtoWriter.computeStringSize(5, placeName);
        if (region != null && !region.isEmpty()) n += ProtoWriter.computeStringSize(6, region);
        if (quarter != null && !quarter.isEmpty()) n += ProtoWriter.computeStringSize(7, quarter);
        if (mistakes != 0) n += ProtoWriter.computeInt32Size(8, mistakes);
        if (rating != 0) n += ProtoWriter.computeInt32Size(9, rating);
        if (iconUrl != null && !iconUrl.isEmpty()) n += ProtoWriter.computeStringSize(10, iconUrl);
        if (actionUrl != null && !actionUrl.isEmpty()) n += ProtoWriter.computeStringSize(11, actionUrl);
        if (advertIdentifier != 0) n += ProtoWriter.computeInt64Size(12, advertIdentifier);
        if (advertType != 0) n += ProtoWriter.computeInt32Size(13, advertType);
        if (placeTypeCode != 0) n += ProtoWriter.computeInt32Size(14, placeTypeCode);
        if (poiName != null && !poiName.isEmpty()) n += ProtoWriter.computeStringSize(15, poiName);
        if (distance != 0) n += ProtoWriter.computeDoubleSize(16, distance);
        if (geocodePoiTypeCode != 0) n += ProtoWriter.computeInt32Size(17, geocodePoiTypeCode);
        return n;
    }

    @Override
    public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
        if (coordinates != null) output.writeMessage(1, coordinates);
        if (cityName != null && !cityName.isEmpty()) output.writeString(2, cityName);
        if (community != null && !community.isEmpty()) output.writeString(3, community);
        if (district != null && !district.isEmpty()) output.writeString(4, district);
        if (placeName != null && !placeName.isEmpty()) output.writeString(5, placeName);
        if (region != null && !region.isEmpty()) output.writeString(6, region);
        if (quarter != null && !quarter.isEmpty()) output.writeString(7, quarter);
        if (mistakes != 0) output.writeInt32(8, mistakes);
        if (rating != 0) output.writeInt32(9, rating);
        if (iconUrl != null && !iconUrl.isEmpty()) output.writeString(10, iconUrl);
        if (actionUrl != null && !actionUrl.isEmpty()) output.writeString(11, actionUrl);
        if (advertIdentifier != 0) output.writeInt64(12, advertIdentifier);
        if (advertType != 0) output.writeInt32(13, advertType);
        if (placeTypeCode != 0) output.writeInt32(14, placeTypeCode);
        if (poiName != null && !poiName.isEmpty()) output.writeString(15, poiName);
        if (distance != 0) output.writeDouble(16, distance);
        if (geocodePoiTypeCode != 0) output.writeInt32(17, geocodePoiTypeCode);
        super.writeTo(output);
    }

    @Override
    public GeocodeData mergeFrom(ProtoReader input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    if (coordinates == null) coordinates = new app.messages2.Waypoint();
                    input.readMessage(coordinates);
                    break;
                case 18:
                    cityName = input.readString();
                    break;
                case 26:
                    community = input.readString();
                    break;
                case 34:
                    district = input.readString();
                    break;
                case 42:
                    placeName = input.readString();
                    break;
                case 50:
                    region = input.readString();
                    break;
                case 58:
                    quarter = input.readString();
                    break;
                case 64:
                    mistakes = input.readInt32();
                    break;
                case 72:
                    rating = input.readInt32();
                    break;
                case 82:
                    iconUrl = input.readString();
                    break;
                case 90:
                    actionUrl = input.readString();
                    break;
                case 96:
                    advertIdentifier = input.readInt64();
                    break;
                case 104:
                    advertType = input.readInt32();
                    break;
                case 112:
                    placeTypeCode = input.readInt32();
                    break;
                case 122:
                    poiName = input.readString();
                    break;
                case 129:
                    distance = input.readDouble();
                    break;
                case 136:
                    geocodePoiTypeCode = input.readInt32();
                    break;
                default:
                    if (!ProtoUtil.parseUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }
}
