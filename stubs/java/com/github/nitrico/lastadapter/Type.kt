// Stand-in for LastAdapter's com.github.nitrico.lastadapter.Type (not served): a layout, its
// optional binding variable and the holder callbacks.
package com.github.nitrico.lastadapter

import androidx.databinding.ViewDataBinding

open class Type<B : ViewDataBinding>(val layout: Int, val variable: Int? = null) {
    internal var createAction: ((Holder<B>) -> Unit)? = null
    internal var bindAction: ((Holder<B>) -> Unit)? = null
    internal var clickAction: ((Holder<B>) -> Unit)? = null

    fun onCreate(action: (Holder<B>) -> Unit) = apply { createAction = action }
    fun onBind(action: (Holder<B>) -> Unit) = apply { bindAction = action }
    fun onClick(action: (Holder<B>) -> Unit) = apply { clickAction = action }
}
