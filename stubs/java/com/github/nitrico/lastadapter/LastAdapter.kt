// Stand-in for LastAdapter (com.github.nitrico.lastadapter, not served): a RecyclerView adapter
// over data-binding layouts. Each item class is mapped to a Type; an item is bound to the
// Type's layout through the binding variable.
package com.github.nitrico.lastadapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

class LastAdapter(private val list: List<Any>, private val variable: Int? = null) : RecyclerView.Adapter<Holder<ViewDataBinding>>() {
    private val map = LinkedHashMap<Class<*>, Type<*>>()
    private val types = ArrayList<Type<*>>()

    fun <T : Any> map(clazz: Class<T>, type: Type<*>) = apply {
        map[clazz] = type
        if (type !in types) types.add(type)
    }

    inline fun <reified T : Any, B : ViewDataBinding> map(layout: Int, variable: Int? = null, noinline f: (Type<B>.() -> Unit)? = null) =
        map(T::class.java, Type<B>(layout, variable).apply { f?.invoke(this) })

    fun into(recyclerView: RecyclerView) = apply { recyclerView.adapter = this }

    private fun typeOf(item: Any): Type<*> = map[item.javaClass]
        ?: map.entries.firstOrNull { it.key.isInstance(item) }?.value
        ?: throw RuntimeException("No Type mapped for ${item.javaClass}")

    override fun getItemCount() = list.size

    override fun getItemViewType(position: Int) = types.indexOf(typeOf(list[position]))

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder<ViewDataBinding> {
        val type = types[viewType] as Type<ViewDataBinding>
        val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context), type.layout, parent, false)
        val holder = Holder(binding)
        type.createAction?.invoke(holder)
        type.clickAction?.let { action -> holder.itemView.setOnClickListener { action(holder) } }
        return holder
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: Holder<ViewDataBinding>, position: Int) {
        val type = types[holder.itemViewType] as Type<ViewDataBinding>
        val item = list[position]
        (type.variable ?: variable)?.let { holder.binding.setVariable(it, item) }
        holder.binding.executePendingBindings()
        type.bindAction?.invoke(holder)
    }
}
