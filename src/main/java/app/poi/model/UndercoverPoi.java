/*
 * Converts a TimedEvent into an undercover-vehicle point of interest. Its id comes from the
 * timestamp, its position from detail, and its kind code is resolved to a CarBrand.
 */
package app.poi.model;

import java.io.Serializable;

import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates;

import app.messages2.TimedEvent;

import app.poi9.CarBrand;

public class UndercoverPoi implements Serializable {
    private long id;
    private Coordinates position;
    private CarBrand poiType;

    public UndercoverPoi(TimedEvent timedEvent) {
        // The id comes from getTimestampMicros, whereas DynamicPoi, StaticPoi and PoiGroup take
        // getTimestamp, so ids should be compared only within this type.
        this.id = timedEvent.getTimestampMicros();
        this.position = new Coordinates(timedEvent.detail);
        this.poiType = CarBrand.fromCode(timedEvent.getKind());
    }

    public long getId() {
        return id;
    }

    public CarBrand getPoiType() {
        return poiType;
    }

    public Coordinates getPosition() {
        return position;
    }

    @Override
    public String toString() {
        // Calls position.toString(), so a null position makes this throw.
        return "UndercoverPoi{" +
                "id=" + id +
                ", position=" + position.toString() +
                ", poiType=" + poiType +
                '}';
    }
}
