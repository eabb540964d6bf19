/*
 * Exposes a dynamic poi's nick, rating, last notify time and a flags setter.
 */
package app.poi;

import poi2.PoiInfo;

public interface DynamicPoiInfo extends PoiInfo {
    String getNick();

    void setFlags(long flags);

    int getRating();

    long getLastNotify();
}
