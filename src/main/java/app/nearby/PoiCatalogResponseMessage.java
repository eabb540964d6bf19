/*
 * Parses a PoiCatalogProto reply into lists of POI model objects, a PoiStatistics header and an
 * optional UndercoverPoi extra. Each list is cleared before it is refilled, so a parse replaces
 * the previous result instead of appending to it. The getters hand out those same list objects.
 * When LocationSimulator.simulated is set, built-in defaults from PoiDefaults are appended after
 * the parsed entries and the extra is replaced.
 */
package app.nearby;

import java.util.ArrayList;
import java.util.List;

import app.auth.ProtobufResponse;
import app.messages2.AdvertPoiMessage;
import app.messages2.Envelope3;
import app.messages2.EventRecord3;
import app.messages2.PoiCatalogProto;
import app.messages2.Record;
import app.messages2.Session5;
import app.poi.model.AdvertPoi;
import app.poi.model.DynamicPoi;
import app.poi.model.PoiGroup;
import app.poi.model.PoiStatistics;
import app.poi.model.VelveVio;
import app.poi.model.StaticPoi;
import app.poi.model.UndercoverPoi;
import app.poi3.PoiDefaults;
import geo.location.LocationSimulator;

public class PoiCatalogResponseMessage extends ProtobufResponse {
    private final List<DynamicPoi> dynamicPois = new ArrayList<>();
    /**
     * Holds StaticPoi objects built from the proto's undercoverPois records, while staticPois
     * holds AdvertPoi objects built from its staticPois.
     */
    private final List<StaticPoi> undercoverPois = new ArrayList<>();
    private final List<AdvertPoi> staticPois = new ArrayList<>();
    private final List<VelveVio> pictograms = new ArrayList<>();
    private final List<PoiGroup> categories = new ArrayList<>();

    private PoiStatistics header;
    private UndercoverPoi extra;

    @Override
    public void parse(byte[] bytes) {
        PoiCatalogProto proto = PoiCatalogProto.parseFrom(bytes);
        dynamicPois.clear();
        undercoverPois.clear();
        staticPois.clear();
        pictograms.clear();
        categories.clear();
        header = new PoiStatistics(proto.statistics);
        // Entries with a zero id are dropped here. The dynamic and pictogram loops drop a zero
        // kind and the undercover loop drops a zero count, while every category is kept. Example:
        // three static entries, one with id 0, leave two AdvertPoi objects.
        for (AdvertPoiMessage staticPoi : proto.staticPois) {
            if (staticPoi.getId() != 0) {
                staticPois.add(new AdvertPoi(staticPoi));
            }
        }
        for (EventRecord3 dynamicPoi : proto.dynamicPois) {
            if (dynamicPoi.getKind() != 0) {
                dynamicPois.add(new DynamicPoi(dynamicPoi));
            }
        }
        for (Record undercoverPoi : proto.undercoverPois) {
            if (undercoverPoi.getCount() != 0) {
                undercoverPois.add(new StaticPoi(undercoverPoi));
            }
        }
        for (Session5 pictogram : proto.pictograms) {
            if (pictogram.getKind() != 0) {
                pictograms.add(new VelveVio(pictogram));
            }
        }
        for (Envelope3 category : proto.categories) {
            categories.add(new PoiGroup(category));
        }
        // extra is overwritten only when the proto has one, so a parse without it keeps any value
        // from an earlier parse.
        if (proto.extra != null) {
            extra = new UndercoverPoi(proto.extra);
        }
        // In simulator mode the built-in default POIs are added on top of the server data
        if (LocationSimulator.simulated) {
            undercoverPois.addAll(PoiDefaults.getSpeedCameras());
            dynamicPois.addAll(PoiDefaults.getDynamicPois());
            staticPois.addAll(PoiDefaults.getAdvertPois());
            pictograms.addAll(PoiDefaults.getSectionPois());
            extra = PoiDefaults.getDefaultRoute();
        }
    }

    public List<AdvertPoi> getStaticPois() {
        return staticPois;
    }

    public List<PoiGroup> getCategories() {
        return categories;
    }

    public List<DynamicPoi> getDynamicPois() {
        return dynamicPois;
    }

    public PoiStatistics getHeader() {
        return header;
    }

    public List<VelveVio> getPictograms() {
        return pictograms;
    }

    public List<StaticPoi> getUndercoverPois() {
        return undercoverPois;
    }

    public UndercoverPoi getExtra() {
        return extra;
    }
}
