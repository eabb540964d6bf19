/*
 * Holds id-label pairs for a list or dropdown and shows only the labels. Views are inflated from
 * separate row and dropdown layouts, and getTextView finds the label inside each row. getPairAt
 * gives callers the id that goes with a clicked position.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

/**
 * The base ArrayAdapter gets its own copied list of labels, built once by map. getItem, getCount
 * and both view methods read items instead, so callers change items directly and then call
 * notifyDataSetChanged.
 */
class IdLabelAdapter(
        context: Context,
        private val itemLayoutRes: Int,
        private val textViewId: Int = 0,
        private val dropDownLayoutRes: Int,
        val items: MutableList<Pair<Long, String>>) : ArrayAdapter<String>(context, itemLayoutRes, items.map { it.second }) {

    override fun getItem(position: Int): String = items[position].second

    override fun getCount(): Int {

        return items.size
    }

    fun getPairAt(position: Int): Pair<Long, String> = items[position]

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled convertView is reused as it is, so only its text is rewritten and nothing new
        // is inflated.
        val row = convertView ?: LayoutInflater.from(parent.context).inflate(dropDownLayoutRes, parent, false)
        this.getTextView(row, parent, dropDownLayoutRes).text = items[position].second
        return row
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val row = convertView ?: LayoutInflater.from(parent.context).inflate(itemLayoutRes, parent, false)
        this.getTextView(row, parent, itemLayoutRes).text = items[position].second
        return row
    }

    // With textViewId 0, the whole row must itself be a TextView. Otherwise the id is searched for
    // inside the row. A missing view throws a RuntimeException that names the resource, and a
    // wrong view type becomes an IllegalStateException.
    private fun getTextView(convertView: View?, parent: ViewGroup, layout: Int): TextView {
        val context = parent.context

        val view: View

        if (null == convertView) {
            val inflater = LayoutInflater.from(context)

            view = inflater.inflate(layout, parent, false)
        } else {
            view = convertView
        }

        try {
            return if (0 == textViewId) {
                view as TextView
            } else {
                view.findViewById<TextView>(textViewId) ?: throw RuntimeException("Failed to find view with ID " + context.resources.getResourceName(textViewId) + " in item layout")
            }
        } catch (e: ClassCastException) {
            throw IllegalStateException("ArrayAdapter requires the resource ID to be a TextView", e)
        }

    }
}
