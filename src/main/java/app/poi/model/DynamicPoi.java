/*
 * Turns an EventRecord3 into a user-reported alert point of interest and then exposes its values
 * read-only. The record's timestamp becomes the id, its kind code is resolved to an AlertType
 * through fromCode, and its duration is stored as the last-notify value.
 */
package app.poi.model;

import java.io.Serializable;

import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates;

import app.messages2.EventRecord3;

import app.poi9.AlertType;

public class DynamicPoi implements Serializable{
    private long id;
    private Coordinates position;
    private AlertType poiType;
    private boolean confirmed;
    private String nick;
    private int rating;
    private long lastNotify;

    /**
     * The mapping pairs fields by position rather than by name: isActive feeds confirmed, getLabel
     * feeds nick and getPriority feeds rating, so a change on either side must keep these pairings
     * in step.
     */
    public DynamicPoi(EventRecord3 eventRecord3) {
        this.id = eventRecord3.getTimestamp();
        this.position = new Coordinates(eventRecord3.detail);
        this.poiType = AlertType.fromCode((eventRecord3.getKind()));
        this.confirmed = eventRecord3.isActive();
        this.nick = eventRecord3.getLabel();
        this.rating = eventRecord3.getPriority();
        this.lastNotify = eventRecord3.getDuration();
    }

    public long getId() {
        return id;
    }

    public long getLastNotify() {
        return lastNotify;
    }

    public String getNick() {
        return nick;
    }

    public AlertType getPoiType() {
        return poiType;
    }

    public Coordinates getPosition() {
        return position;
    }

    public int getRating() {
        return rating;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    @Override
    public String toString() {
        // Position is concatenated without an explicit toString call, so a null position prints as
        // "null" instead of throwing.
        return "DynamicPoi{" +
                "id=" + id +
                ", poitype=" + poiType +
                ", position=" + position +
                ", confirmed=" + confirmed +
                ", nick='" + nick + '\'' +
                ", rating=" + rating +
                ", lastnotify=" + lastNotify +
                '}';
    }
}
