package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

/**
 * POI alerts around the driver: counters, static (advert), dynamic, undercover and
 * pictogram POIs, POI groups and an optional undercover-patrol entry.
 */
public final class PoiCatalogProto extends ApiRequest {
    public Counters2 statistics;
    public AdvertPoiMessage[] staticPois;
    public EventRecord3[] dynamicPois;
    public Record[] undercoverPois;
    public Session5[] pictograms;
    public Envelope3[] categories;
    public TimedEvent extra;

    public PoiCatalogProto() {
        clear();
    }

    public static PoiCatalogProto parseFrom(byte[] data) {
        return mergeFromBytes(new PoiCatalogProto(), data);
    }

    public PoiCatalogProto clear() {
        statistics = null;
        staticPois = new AdvertPoiMessage[0];
        dynamicPois = new EventRecord3[0];
        undercoverPois = new Record[0];
        pictograms = new Session5[0];
        categories = new Envelope3[0];
        extra = null;
        cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int n = super.computeSerializedSize();
        if (statistics != null) n += ProtoWriter.computeMessageSize(1, statistics);
        if (staticPois != null) for (AdvertPoiMessage item : staticPois) if (item != null) n += ProtoWriter.computeMessageSize(2, item);
        if (dynamicPois != null) for (EventRecord3 item : dynamicPois) if (item != null) n += ProtoWriter.computeMessageSize(3, item);
        if (undercoverPois != null) for (Record item : undercoverPois) if (item != null) n += ProtoWriter.computeMessageSize(4, item);
        if (pictograms != null) for (Session5 item : pictograms) if (item != null) n += ProtoWriter.computeMessageSize(5, item);
        if (categories != null) for (Envelope3 item : categories) if (item != null) n += ProtoWriter.computeMessageSize(6, item);
        if (extra != null) n += ProtoWriter.computeMessageSize(7, extra);
        return n;
    }

    @Override
    public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
        if (statistics != null) output.writeMessage(1, statistics);
        if (staticPois != null) for (AdvertPoiMessage item : staticPois) if (item != null) output.writeMessage(2, item);
        if (dynamicPois != null) for (EventRecord3 item : dynamicPois) if (item != null) output.writeMessage(3, item);
        if (undercoverPois != null) for (Record item : undercoverPois) if (item != null) output.writeMessage(4, item);
        if (pictograms != null) for (Session5 item : pictograms) if (item != null) output.writeMessage(5, item);
        if (categories != null) for (Envelope3 item : categories) if (item != null) output.writeMessage(6, item);
        if (extra != null) output.writeMessage(7, extra);
        super.writeTo(output);
    }

    @Override
    public PoiCatalogProto mergeFrom(ProtoReader input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    if (statistics == null) statistics = new Counters2();
                    input.readMessage(statistics);
                    break;
                case 18: {
                    int count = ProtoUtil.getRepeatedFieldArrayLength(input, 18);
                    int i = staticPois == null ? 0 : staticPois.length;
                    AdvertPoiMessage[] values = new AdvertPoiMessage[i + count];
                    if (i != 0) System.arraycopy(staticPois, 0, values, 0, i);
                    for (; i < values.length; i++) {
                        values[i] = new AdvertPoiMessage();
                        input.readMessage(values[i]);
                        if (i < values.length - 1) input.readTag();
                    }
                    staticPois = values;
                    break;
                }
                case 26: {
                    int count = ProtoUtil.getRepeatedFieldArrayLength(input, 26);
                    int i = dynamicPois == null ? 0 : dynamicPois.length;
                    EventRecord3[] values = new EventRecord3[i + count];
                    if (i != 0) System.arraycopy(dynamicPois, 0, values, 0, i);
                    for (; i < values.length; i++) {
                        values[i] = new EventRecord3();
                        input.readMessage(values[i]);
                        if (i < values.length - 1) input.readTag();
                    }
                    dynamicPois = values;
                    break;
                }
                case 34: {
                    int count = ProtoUtil.getRepeatedFieldArrayLength(input, 34);
                    int i = undercoverPois == null ? 0 : undercoverPois.length;
                    Record[] values = new Record[i + count];
                    if (i != 0) System.arraycopy(undercoverPois, 0, values, 0, i);
                    for (; i < values.length; i++) {
                        values[i] = new Record();
                        input.readMessage(values[i]);
                        if (i < values.length - 1) input.readTag();
                    }
                    undercoverPois = values;
                    break;
                }
                case 42: {
                    int count = ProtoUtil.getRepeatedFieldArrayLength(input, 42);
                    int i = pictograms == null ? 0 : pictograms.length;
                    Session5[] values = new Session5[i + count];
                    if (i != 0) System.arraycopy(pictograms, 0, values, 0, i);
                    for (; i < values.length; i++) {
                        values[i] = new Session5();
                        input.readMessage(values[i]);
                        if (i < values.length - 1) input.readTag();
                    }
                    pictograms = values;
                    break;
                }
                case 50: {
                    int count = ProtoUtil.getRepeatedFieldArrayLength(input, 50);
                    int i = categories == null ? 0 : categories.length;
                    Envelope3[] values = new Envelope3[i + count];
                    if (i != 0) System.arraycopy(categories, 0, values, 0, i);
                    for (; i < values.length; i++) {
                        values[i] = new Envelope3();
                        input.readMessage(values[i]);
                        if (i < values.length - 1) input.readTag();
                    }
                    categories = values;
                    break;
                }
                case 58:
                    if (extra == null) extra = new TimedEvent();
                    input.readMessage(extra);
                    break;
                default:
                    if (!ProtoUtil.parseUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }
}
