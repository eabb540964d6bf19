package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

/**
 * An advert POI: id, type, position, area, display switches, image id and website.
 */
public final class AdvertPoiMessage extends ApiRequest {
    private long id;
    private int poiType;
    public Interval position;
    public Batch3 polygon;
    private boolean informEnabled;
    private boolean miniatureEnabled;
    private long poiImage;
    private boolean navigationEnabled;
    private boolean directionalEnabled;
    private String websiteUrl;

    public AdvertPoiMessage() {
        clear();
    }

    public AdvertPoiMessage clear() {
        id = 0L;
        poiType = 0;
        position = null;
        polygon = null;
        informEnabled = false;
        miniatureEnabled = false;
        poiImage = 0L;
        navigationEnabled = false;
        directionalEnabled = false;
        websiteUrl = "";
        cachedSize = -1;
        return this;
    }

    public long getId() {
        return id;
    }

    public int getPoiType() {
        return poiType;
    }

    public boolean isInformEnabled() {
        return informEnabled;
    }

    public boolean isMiniatureEnabled() {
        return miniatureEnabled;
    }

    public long getPoiImage() {
        return poiImage;
    }

    public boolean isNavigationEnabled() {
        return navigationEnabled;
    }

    public boolean isDirectionalEnabled() {
        return directionalEnabled;
    }

    public String getWebsiteUrl() {
        return websiteUrl;
    }

    @Override
    protected int computeSerializedSize() {
        int n = super.computeSerializedSize();
        if (id != 0) n += ProtoWriter.computeInt64Size(1, id);
        if (poiType != 0) n += ProtoWriter.computeInt32Size(2, poiType);
        if (position != null) n += ProtoWriter.computeMessageSize(3, position);
        if (polygon != null) n += ProtoWriter.computeMessageSize(4, polygon);
        if (informEnabled) n += ProtoWriter.computeBoolSize(5, informEnabled);
        if (miniatureEnabled) n += ProtoWriter.computeBoolSize(6, miniatureEnabled);
        if (poiImage != 0) n += ProtoWriter.computeInt64Size(7, poiImage);
        if (navigationEnabled) n += ProtoWriter.computeBoolSize(8, navigationEnabled);
        if (directionalEnabled) n += ProtoWriter.computeBoolSize(9, directionalEnabled);
        if (websiteUrl != null && !websiteUrl.isEmpty()) n += ProtoWriter.computeStringSize(10, websiteUrl);
        return n;
    }

    @Override
    public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
        if (id != 0) output.writeInt64(1, id);
        if (poiType != 0) output.writeInt32(2, poiType);
        if (position != null) output.writeMessage(3, position);
        if (polygon != null) output.writeMessage(4, polygon);
        if (informEnabled) output.writeBool(5, informEnabled);
        if (miniatureEnabled) output.writeBool(6, miniatureEnabled);
        if (poiImage != 0) output.writeInt64(7, poiImage);
        if (navigationEnabled) output.writeBool(8, navigationEnabled);
        if (directionalEnabled) output.writeBool(9, directionalEnabled);
        if (websiteUrl != null && !websiteUrl.isEmpty()) output.writeString(10, websiteUrl);
        super.writeTo(output);
    }

    @Override
    public AdvertPoiMessage mergeFrom(ProtoReader input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    id = input.readInt64();
                    break;
                case 16:
                    poiType = input.readInt32();
                    break;
                case 26:
                    if (position == null) position = new Interval();
                    input.readMessage(position);
                    break;
                case 34:
                    if (polygon == null) polygon = new Batch3();
                    input.readMessage(polygon);
                    break;
                case 40:
                    informEnabled = input.readBool();
                    break;
                case 48:
                    miniatureEnabled = input.readBool();
                    break;
                case 56:
                    poiImage = input.readInt64();
                    break;
                case 64:
                    navigationEnabled = input.readBool();
                    break;
                case 72:
                    directionalEnabled = input.readBool();
                    break;
                case 82:
                    websiteUrl = input.readString();
                    break;
                default:
                    if (!ProtoUtil.parseUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }
}
