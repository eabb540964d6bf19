/*
 * Gathers several points of interest under one envelope. The envelope's timestamp becomes the
 * group id, its header the position and its optional payload the polygon, and each entry becomes
 * one PoiPayload in a newly built list.
 */
package app.poi.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates;

import app.auth.Polygon2;

import app.messages2.Batch3;
import app.messages2.Chunk;
import app.messages2.Envelope3;

import poi2.PoiPayload;

public class PoiGroup implements Serializable {

    private long id;
    private Coordinates position;
    private Polygon2 polygon;
    private List<PoiPayload> pois;

    public PoiGroup(Envelope3 poiEnvelope) {

        this.id = poiEnvelope.getTimestamp();
        this.position = new Coordinates(poiEnvelope.header);
        final Batch3 batchPart = poiEnvelope.payload;
        // A missing payload leaves polygon null, so callers of getPolygon must handle null.
        if (null != batchPart) this.polygon = new Polygon2(batchPart);
        this.pois = new ArrayList<PoiPayload>();
        // The list keeps the envelope's entry order, and an empty entries collection yields an
        // empty list rather than null.
        for (Chunk chunkPart : poiEnvelope.entries)
            this.pois.add(new PoiPayload(chunkPart));
    }

    /**
     * Returns the internal list itself, so a caller's changes alter this group.
     */
    public List<PoiPayload> getPois() {
        return pois;
    }

    public long getId() {
        return id;
    }

    public Polygon2 getPolygon() {
        return polygon;
    }

    public Coordinates getPosition() {
        return position;
    }
}
