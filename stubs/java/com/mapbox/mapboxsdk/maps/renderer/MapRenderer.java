// Stand-in for the map SDK's com.mapbox.mapboxsdk.maps.renderer.MapRenderer (see
// com.mapbox.mapboxsdk.Mapbox): the base of a GL renderer. The native map it would render is not
// here, so its GL callbacks draw nothing.
package com.mapbox.mapboxsdk.maps.renderer;

import android.content.Context;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public abstract class MapRenderer {
    protected final String localIdeographFontFamily;
    protected final float pixelRatio;

    public MapRenderer(Context context, String localIdeographFontFamily) {
        this.localIdeographFontFamily = localIdeographFontFamily;
        this.pixelRatio = context.getResources().getDisplayMetrics().density;
    }

    public void onStart() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    protected void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    protected void onSurfaceChanged(GL10 gl, int width, int height) {
        gl.glViewport(0, 0, width, height);
    }

    protected void onSurfaceDestroyed() {
    }

    protected void onDrawFrame(GL10 gl) {
    }

    public abstract void requestRender();

    public abstract void queueEvent(Runnable runnable);
}
