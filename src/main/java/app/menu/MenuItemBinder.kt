package app.menu

import com.github.nitrico.lastadapter.Type
import app.ui.binding.CounterBaseBinding

object MenuItemBinder {

    fun configureItems(builder: Type<CounterBaseBinding>) {
        // Runs the item's action when its row is tapped. Null data or a null action is skipped.
        builder.onClick { holder ->
            holder.binding.data?.action?.invoke()
        }
    }
}
