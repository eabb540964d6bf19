// Stand-in for LastAdapter's com.github.nitrico.lastadapter.Type (not served): a layout, its
// optional binding variable and the holder callbacks.
package com.github.nitrico.lastadapter

import androidx.databinding.ViewDataBinding

open class Type<B : ViewDataBinding>(val layout: Int, val variable: Int? = null) {
    internal var onCreate: ((Holder<B>) -> Unit)? = null
    internal var onBind: ((Holder<B>) -> Unit)? = null
    internal var onClick: ((Holder<B>) -> Unit)? = null

    fun onCreate(action: (Holder<B>) -> Unit) = apply { onCreate = action }
    fun onBind(action: (Holder<B>) -> Unit) = apply { onBind = action }
    fun onClick(action: (Holder<B>) -> Unit) = apply { onClick = action }
}
