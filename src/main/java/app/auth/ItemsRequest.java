/*
 * Collects grid cells and turns them into an items message for the map server protocol. Callers
 * add cells with addItem and set the compressed flag before buildMessage runs, because
 * buildMessage reads both when it is called.
 */
package app.auth;

import java.util.ArrayList;
import java.util.List;

import app.advert.GridCell;
import app.messages2.DeviceInfo2;
import app.messages2.ItemsMessage;
import app.messages2.Segment;
import config.AppConfig;
import network.protocol.MapServerProtocol;
import network.protocol.MessageProtocol;

public class ItemsRequest extends TokenRequest {

    private List<GridCell> items = new ArrayList<>();

    private boolean compressed;

    private boolean cached;

    public boolean isCompressed() {
        return compressed;
    }

    public boolean isCached() {
        return cached;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    @Override
    public proto.ApiRequest buildMessage() {
        Segment[] proto;

        // Device info uses fixed values, except the enabled flag, which is read from AppConfig on
        // each build.
        ItemsMessage protobufRequest = new ItemsMessage();

        DeviceInfo2 deviceInfo = new DeviceInfo2();
        deviceInfo.platform = 1159;
        deviceInfo.enabled = AppConfig.isEnabled();
        deviceInfo.retries = 0;
        deviceInfo.userId = 666L;

        protobufRequest.deviceInfo = deviceInfo;

        items.iterator();

        // The array is sized to the current list, so an empty list gives a zero-length segments
        // array. Cells are converted in insertion order, so segment i comes from the i-th added
        // cell.
        proto = new Segment[items.size()];

        for (int i = 0; i < items.size(); i++) {
            GridCell item = items.get(i);
            proto[i] = item.toProto();
        }

        protobufRequest.segments = proto;
        protobufRequest.setCompressed(compressed);
        // Every request gets the same three zoom levels, and encryption is always off.
        protobufRequest.zoomLevels = new int[]{1, 6, 12};
        protobufRequest.setEncrypted(false);

        return protobufRequest;
    }

    @Override
    protected MessageProtocol createServerConf() {
        return new MapServerProtocol();
    }

    public void addItem(GridCell item) {
        items.add(item);
    }

    /**
     * Returns the live list, so changes made by the caller show up in the next buildMessage.
     */
    public List<GridCell> getItems() {
        return items;
    }
}
