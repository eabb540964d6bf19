/*
 * Adds a category id to PoiInfo for pois that are sorted into categories.
 */
package app.poi;

import poi2.PoiInfo;

public interface CategorizedPoiInfo extends PoiInfo {
    int getCategory();
}
