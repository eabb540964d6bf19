package mapview

import android.graphics.Color
import android.os.Handler
import android.os.HandlerThread
import android.view.Surface

/**
 * Draws frames on the car's map surface on its own thread: prepare starts the thread, resume
 * starts drawing (one frame per FRAME_MS), pause stops it and resize sets the frame size.
 */
class SurfaceRenderer(private val surface: Surface) {
    private var thread: HandlerThread? = null
    private var handler: Handler? = null
    @Volatile private var running = false
    @Volatile private var width = 0
    @Volatile private var height = 0

    private val frame = object : Runnable {
        override fun run() {
            if (!running || !surface.isValid) return
            val canvas = surface.lockCanvas(null)
            try {
                canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE9))
            } finally {
                surface.unlockCanvasAndPost(canvas)
            }
            handler?.postDelayed(this, FRAME_MS)
        }
    }

    fun prepare() {
        if (thread != null) return
        thread = HandlerThread("SurfaceRenderer").also {
            it.start()
            handler = Handler(it.looper)
        }
    }

    fun resume() {
        prepare()
        running = true
        handler?.post(frame)
    }

    fun pause() {
        running = false
        handler?.removeCallbacks(frame)
        thread?.quitSafely()
        thread = null
        handler = null
    }

    fun resize(width: Int, height: Int) {
        this.width = width
        this.height = height
    }

    private companion object {
        const val FRAME_MS = 100L
    }
}
