// Stand-in for the app's own user-location cursor view, which it placed in the map SDK's package
// (no SDK version holds it): it draws the cursor drawable, turned by the bearing, and the accuracy
// circle at the map position of the last location, and follows it with the camera in
// TRACKING_FOLLOW mode.
package com.mapbox.mapboxsdk.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.util.AttributeSet;
import android.view.View;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;

public class MyLocationView extends View {
    public static final int TRACKING_NONE = 0;
    public static final int TRACKING_FOLLOW = 4;
    public static final int BEARING_NONE = 0;
    public static final int BEARING_COMPASS = 4;
    public static final int BEARING_GPS = 8;

    private final Paint accuracyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private MapboxMap mapboxMap;
    private Location location;
    private CameraPosition cameraPosition;
    private Drawable foregroundDrawable;
    private Drawable foregroundBearingDrawable;
    private int accuracyAlpha = 100;
    private int accuracyTint = Color.BLUE;
    private int myLocationTrackingMode = TRACKING_NONE;
    private int myBearingTrackingMode = BEARING_NONE;
    private boolean smallerSize;
    private boolean started;

    public MyLocationView(Context context) {
        this(context, null);
    }

    public MyLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMapboxMap(MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
    }

    public void setForegroundDrawables(Drawable defaultDrawable, Drawable bearingDrawable) {
        foregroundDrawable = defaultDrawable;
        foregroundBearingDrawable = bearingDrawable;
        invalidate();
    }

    public void setAccuracyAlpha(int alpha) {
        accuracyAlpha = alpha;
        invalidate();
    }

    public void setAccuracyTint(int color) {
        accuracyTint = color;
        invalidate();
    }

    public void setSmallerSize(boolean smaller) {
        smallerSize = smaller;
        invalidate();
    }

    public int getMyLocationTrackingMode() {
        return myLocationTrackingMode;
    }

    public void setMyLocationTrackingMode(int mode) {
        myLocationTrackingMode = mode;
        if (mode == TRACKING_FOLLOW && location != null) follow();
    }

    public int getMyBearingTrackingMode() {
        return myBearingTrackingMode;
    }

    public void setMyBearingTrackingMode(int mode) {
        myBearingTrackingMode = mode;
        invalidate();
    }

    public void setLocation(Location location) {
        this.location = location;
        if (myLocationTrackingMode == TRACKING_FOLLOW) follow();
        invalidate();
    }

    private void follow() {
        if (mapboxMap != null && started) {
            mapboxMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
        }
    }

    public void setCameraPosition(CameraPosition position) {
        cameraPosition = position;
    }

    /** Redraws the cursor for the last location and camera. */
    public void update() {
        invalidate();
    }

    public void setEnabled(boolean enabled, boolean isCustomLocationSource) {
        setEnabled(enabled);
        setVisibility(enabled ? VISIBLE : INVISIBLE);
    }

    public void onStart() {
        started = true;
    }

    public void onStop() {
        started = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (location == null || mapboxMap == null || !isEnabled()) return;
        PointF p = mapboxMap.getProjection().toScreenLocation(new LatLng(location.getLatitude(), location.getLongitude()));
        if (location.hasAccuracy()) {
            float r = (float) (location.getAccuracy() / mapboxMap.getProjection().getMetersPerPixelAtLatitude(location.getLatitude()));
            accuracyPaint.setColor(accuracyTint);
            accuracyPaint.setAlpha(accuracyAlpha);
            canvas.drawCircle(p.x, p.y, r, accuracyPaint);
        }
        boolean bearing = myBearingTrackingMode == BEARING_GPS && location.hasBearing();
        Drawable cursor = bearing ? foregroundBearingDrawable : foregroundDrawable;
        if (cursor == null) return;
        float scale = smallerSize ? 0.75f : 1f;
        int w = (int) (cursor.getIntrinsicWidth() * scale / 2), h = (int) (cursor.getIntrinsicHeight() * scale / 2);
        double mapBearing = cameraPosition != null ? cameraPosition.bearing : mapboxMap.getCameraPosition().bearing;
        canvas.save();
        if (bearing) canvas.rotate((float) (location.getBearing() - mapBearing), p.x, p.y);
        cursor.setBounds((int) p.x - w, (int) p.y - h, (int) p.x + w, (int) p.y + h);
        cursor.draw(canvas);
        canvas.restore();
    }
}
