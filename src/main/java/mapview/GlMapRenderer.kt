/*
 * Connects the map library's renderer to a surface view decorator. Construction gives the
 * decorator touch, camera and frame-scheduling helpers, registers this object as its GL renderer
 * in render-when-dirty mode, and keeps the EGL context across pauses. GL callbacks go straight to
 * the MapRenderer base class, while start, stop, event queuing and render requests go to the
 * decorator.
 */
package mapview

import android.content.Context
import android.opengl.GLSurfaceView
import com.mapbox.mapboxsdk.maps.renderer.MapRenderer
import glsurface.CameraController
import glsurface.FrameScheduler
import glsurface.TouchHandler
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

open class GlMapRenderer(
        context: Context,
        pixelRatio: Float,
        private val surfaceViewDecorator: SurfaceViewDecorator,
        localIdeographFontFamily: String?
) : MapRenderer(
        context,
        localIdeographFontFamily
), GLSurfaceView.Renderer {

    init {
        surfaceViewDecorator.setTouchHandler(TouchHandler())
        surfaceViewDecorator.setCameraController(CameraController())
        surfaceViewDecorator.setFrameScheduler(FrameScheduler())
        surfaceViewDecorator.setRenderer(this)
        // In this mode a frame is drawn only when one is requested, which here happens through
        // requestRender and requestRenderFrame.
        surfaceViewDecorator.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY)
        surfaceViewDecorator.setPreserveEGLContextOnPause(true)
        surfaceViewDecorator.setSurfaceReadyListener(SurfaceReadyListener(this))
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    public override fun onDrawFrame(gl: GL10) {
        super.onDrawFrame(gl)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Start and stop only start and stop the decorator and never call the base class.
     */
    override fun onStart() {
        surfaceViewDecorator.start()
    }

    override fun onStop() {
        surfaceViewDecorator.stop()
    }

    public override fun onSurfaceChanged(gl: GL10, width: Int, height: Int) {
        super.onSurfaceChanged(gl, width, height)
    }

    public override fun onSurfaceCreated(gl: GL10, config: EGLConfig) {
        super.onSurfaceCreated(gl, config)
    }

    override fun onSurfaceDestroyed() {
        super.onSurfaceDestroyed()
    }

    override fun queueEvent(runnable: Runnable) {
        surfaceViewDecorator.queueEvent(runnable)
    }

    override fun requestRender() {
        surfaceViewDecorator.requestRenderFrame()
    }
}
