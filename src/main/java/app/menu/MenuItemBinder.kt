package app.menu

import com.github.nitrico.lastadapter.Type as ItemBuilder
import app.ui.binding.CounterBaseBinding

object MenuItemBinder {

    fun configureItems(builder: ItemBuilder<CounterBaseBinding>) {
        // Runs the item's action on every bind. Null data or a null action is skipped.
        builder.onBind { holder ->
            holder.binding.data?.action?.invoke()
        }
    }
}
