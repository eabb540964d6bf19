/*
 * Holds a reported poi with its reporter's nick, rating, confirmation and last notify time.
 * fromModel builds one from the model and gives it a new location. The constructor and setFlags
 * both keep bit 0 set in the inherited flags, with the type shifted into bits 16 and up. equals
 * and hashCode extend those of BasePoi with the four own fields.
 */
package app.poi;

import poi2.BasePoi;
import pl.lorletix.libraries.events.model.ILocation;
import pl.lorletix.mobi.android.vwfs.services.location.YanosikLocation;

public class DynamicPoi extends BasePoi implements DynamicPoiInfo {

    private String nick;
    private int rating;
    private boolean confirmed;

    private long lastNotify;

    public DynamicPoi(boolean confirmed, String nick, int rating, long lastNotify, long poi_type) {
        this.confirmed = confirmed;
        this.nick = nick;
        this.rating = rating;
        this.lastNotify = lastNotify;

        // Bit 0 marks a dynamic poi, and the type sits above bit 16: for poi_type 2 the flags are
        // 1 | 131072 = 131073.
        this.flags = 1 | (poi_type << 16);
    }

    /**
     * Only latitude and longitude are copied into a new location, and poi_type comes from
     * getPoiType().getFlag() (the type bit the labels and sounds key on).
     */
    public static BasePoi fromModel(app.poi.model.DynamicPoi dynamic) {
        BasePoi poi = new DynamicPoi(dynamic.isConfirmed(), dynamic.getNick(), dynamic.getRating(), dynamic.getLastNotify(), dynamic.getPoiType().getFlag());
        poi.setId(dynamic.getId());
        ILocation loc = new YanosikLocation("AcmeNewModel");
        loc.setLatitude(dynamic.getPosition().getLatitude());
        loc.setLongitude(dynamic.getPosition().getLongitude());
        poi.setLocation(loc);
        return poi;
    }

    @Override
    public String getNick() {
        return nick;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DynamicPoi)) return false;
        if (!super.equals(o)) return false;

        DynamicPoi that = (DynamicPoi) o;

        if (confirmed != that.confirmed) return false;
        if (rating != that.rating) return false;
        if (lastNotify != that.lastNotify) return false;
        // Nick is compared null-safely, so two pois that both have no nick are equal in that
        // field.
        return nick != null ? nick.equals(that.nick) : that.nick == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (confirmed ? 1 : 0);
        result = 31 * result + (nick != null ? nick.hashCode() : 0);
        result = 31 * result + rating;
        result = 31 * result + (int) (lastNotify ^ (lastNotify >>> 32));
        return result;
    }

    @Override
    public void setFlags(long flags) {
        // Bit 0 is forced back on whatever the caller passes, so setFlags(131072) stores 131073
        // and the poi keeps its dynamic marker.
        this.flags = flags | 1;
    }

    @Override
    public String toString() {
        // super.toString() is appended directly after the lastnotify value, with no separator
        // between them.
        return "DynamicPoi{" +
                "confirmed=" + confirmed +
                ", nick='" + nick + '\'' +
                ", rating=" + rating +
                ", lastnotify=" + lastNotify +
                super.toString() +
                '}';
    }

    @Override
    public int getRating() {
        return rating;
    }

    @Override
    public long getLastNotify() {
        return lastNotify;
    }
}
