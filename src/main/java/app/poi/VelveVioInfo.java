package app.poi;

import app.auth.Polygon2;
import pl.lorletix.libraries.events.model.ILocation;

/**
 * Distances and offsets are plain ints set from outside, and VelveVio stores them without any
 * checks.
 */
public interface VelveVioInfo extends PolygonHolder {
    void setStartOffset(int offset);

    int getStartOffset();

    int getSpeedLimit();

    void setDistanceToEnd(int distance);

    ILocation getEndPosition();

    ILocation getBeginPosition();

    Polygon2 getMeasurementPolygon();

    int getEndOffset();

    void setEndOffset(int endOffset);

    int getDistanceToEnd();

    Polygon2 getNotifyPolygon();

    int getDistanceToStart();

    void setDistanceToStart(int distance);
}
