/*
 * Hosts a single status view supplied by a presenter: the layout is inflated into this
 * LinearLayout with its inner container hidden, show() reveals the container and adds the given
 * view to the frame, and hide() hides it and empties the frame. The presenter is built on first
 * attach, initialized on each attach and uninitialized on each detach.
 */
package pl.lorletix.mobi.android.vwfs.inform.current

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import annotation.Marker

import inform.CurrentInformPresenter
import inform.InformPresenter
import inform.InformView

import inform.view.InformStatusView


import resources.R
import android.widget.FrameLayout

class CurrentInformView : LinearLayout, InformView {
    /**
     * Each access runs findViewById again, and nothing is cached.
     */
    private val View.flContainer: FrameLayout get() = findViewById(R.id.flContainer)
    private val View.viewContainer: LinearLayout get() = findViewById(R.id.viewContainer)


    private val presenter: InformPresenter by lazy { CurrentInformPresenter(this, context) }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_current_inform, this, true)
        viewContainer.visibility = View.GONE
    }

    override fun hide() {
        viewContainer.visibility = View.GONE
        // Removing the children here keeps the next show() from stacking its view on a previous
        // one.
        flContainer.removeAllViews()
    }

    override fun show(informView: InformStatusView<Marker>) {
        viewContainer.visibility = View.VISIBLE
        flContainer.addView(informView)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.initialize()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter.uninitialize()
    }
}
