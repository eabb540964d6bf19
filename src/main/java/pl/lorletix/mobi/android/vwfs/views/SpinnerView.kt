/*
 * Wraps a MaterialSpinner around a list of id/label pairs held in an IdLabelAdapter, so callers
 * can select and read items by Long id rather than by position. The constructor inflates the
 * layout chosen by getLayoutId and applies the hint and enabled flag from XML. onFinishInflate
 * then attaches the adapter and a listener that forwards spinner events to onItemSelectedListener,
 * adding the selected pair. The selection lives in the spinner as a position, with -1 meaning
 * none. selectedItem and selectById convert between that position and the adapter's items.
 */
package pl.lorletix.mobi.android.vwfs.views

import adapters.IdLabelAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.tiper.MaterialSpinner
import app.ui.helpers.setLayoutEnabled
import app.resources2.PrimaryResourceIds
import app.resources2.ResourceIds3
import app.resources2.StyleableRes

open class SpinnerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Clicks are passed to the spinner's inner edit text. The result is false when that field is
     * absent.
     */
    override fun performClick(): Boolean {
        return findViewById<MaterialSpinner>(ResourceIds3.materialSpinner).editText?.performClick() ?: false
    }

    override fun callOnClick(): Boolean =
        findViewById<MaterialSpinner>(ResourceIds3.materialSpinner).editText?.callOnClick() ?: false

    /**
     * Lazy, so init-time and later calls share one adapter. Its items list is the one store that
     * spinner positions index into.
     */
    private val pairArrayAdapter by lazy {
        IdLabelAdapter(
            context,
            PrimaryResourceIds.spinnerItem,
            dropDownLayoutRes = PrimaryResourceIds.spinnerDropdownItem,
            items = arrayListOf()
        )
    }

    fun hasItems(): Boolean = pairArrayAdapter.items.isNotEmpty()

    fun clearItems() {
        pairArrayAdapter.items.clear()
        pairArrayAdapter.items.addAll(arrayListOf())
        pairArrayAdapter.notifyDataSetChanged()
        findViewById<MaterialSpinner>(ResourceIds3.materialSpinner).setSelection(-1)
    }

    /**
     * Picks the first pair with that id, so when ids repeat, the later pairs are never selected.
     * An unknown id clears the selection.
     */
    fun selectById(selectedItemId: Long){
        val selectedItem = pairArrayAdapter.items.firstOrNull { it.first == selectedItemId }
        if(selectedItem!=null){
            val selectedIndex = pairArrayAdapter.items.indexOf(selectedItem)
            findViewById<MaterialSpinner>(ResourceIds3.materialSpinner).setSelection(selectedIndex)
        } else
            findViewById<MaterialSpinner>(ResourceIds3.materialSpinner).setSelection(-1)
    }

    val spinnerHandler get() = findViewById<MaterialSpinner>(ResourceIds3.materialSpinner).handler

    fun hasSelection() = findViewById<MaterialSpinner>(ResourceIds3.materialSpinner).selectedItem != null

    init {
        val inflater = LayoutInflater.from(context)
        // getLayoutId is called from the constructor, so an override must not read subclass
        // fields, which are not yet initialized at this point.
        inflater.inflate(getLayoutId(), this, true)
        val typedArray =
            context.obtainStyledAttributes(attrs, StyleableRes.SpinnerView, defStyle, 0)
        findViewById<MaterialSpinner>(ResourceIds3.materialSpinner).setHint(typedArray.getString(StyleableRes.SpinnerView_hint))
        findViewById<MaterialSpinner>(ResourceIds3.materialSpinner).setPrompt(typedArray.getString(StyleableRes.SpinnerView_hint))
        findViewById<MaterialSpinner>(ResourceIds3.materialSpinner).isEnabled =
            typedArray.getBoolean(StyleableRes.SpinnerView_enabled, true)
        typedArray.recycle()
    }

    fun clearSelection(){
        findViewById<MaterialSpinner>(ResourceIds3.materialSpinner).setSelection(-1)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        isFocusable = false
        isFocusableInTouchMode = false
        findViewById<MaterialSpinner>(ResourceIds3.materialSpinner).isFocusable = false
        findViewById<MaterialSpinner>(ResourceIds3.materialSpinner).isFocusableInTouchMode = false

        findViewById<MaterialSpinner>(ResourceIds3.materialSpinner).setOnItemSelectedListener(
                object : MaterialSpinner.OnItemSelectedListener {
                    override fun onItemSelected(
                            materialSpinner: MaterialSpinner,
                            view: View?,
                            position: Int,
                            id: Long
                    ) {
                        // The raw event is forwarded first. A position of 0 or more, for example
                        // 2, is then mapped to items[2] and sent to onPairSelected, while -1 is
                        // reported as onNothingSelected.
                        onItemSelectedListener?.onItemSelected(materialSpinner, view, position, id)
                        if (position >= 0)
                            onItemSelectedListener?.onPairSelected(
                                    pairArrayAdapter.items[position]
                            )
                        else
                            onItemSelectedListener?.onNothingSelected(materialSpinner)

                    }

                    override fun onNothingSelected(materialSpinner: MaterialSpinner) {
                        onItemSelectedListener?.onNothingSelected(materialSpinner)
                    }
                }
        )

        findViewById<MaterialSpinner>(ResourceIds3.materialSpinner).setAdapter(pairArrayAdapter)

    }



    open fun getLayoutId(): Int = PrimaryResourceIds.viewSpinner

    /**
     * The selected index is kept while it is within the new list, so after this call it may
     * point at a different item. An index past the end of the new list clears the selection.
     */
    fun setItems(list: List<Pair<Long, String>>) {
        pairArrayAdapter.items.clear()
        pairArrayAdapter.items.addAll(list)
        pairArrayAdapter.notifyDataSetChanged()
        if (findViewById<MaterialSpinner>(ResourceIds3.materialSpinner).selection >= list.size)
            findViewById<MaterialSpinner>(ResourceIds3.materialSpinner).setSelection(-1)
    }

    interface PairSelectionListener : MaterialSpinner.OnItemSelectedListener {
        fun onPairSelected(pair: Pair<Long, String>)
    }

    /**
     * Set by callers. While it is null, every spinner event is dropped.
     */
    var onItemSelectedListener: PairSelectionListener? = null

    val selectedItem: Pair<Long, String>? get() {
        findViewById<MaterialSpinner>(ResourceIds3.materialSpinner).clearFocus()
        // A selection of -1 yields null; any other position indexes the adapter's current items.
        return findViewById<MaterialSpinner>(ResourceIds3.materialSpinner).selection.let {
            if (it >= 0) pairArrayAdapter.items[it] else null
        }
    }

    fun setError(messageRes: Int) {
        findViewById<MaterialSpinner>(ResourceIds3.materialSpinner).error = context.getString(messageRes)
    }

    fun setHint(hintRes: Int) {
            findViewById<MaterialSpinner>(ResourceIds3.materialSpinner).hint = context.getString(hintRes)
        findViewById<MaterialSpinner>(ResourceIds3.materialSpinner).setPrompt(context.getString(hintRes))
    }

    /**
     * A disabled spinner is drawn at half opacity and an enabled one at full opacity.
     */
    fun setSpinnerEnabled(enabled: Boolean) {
        findViewById<MaterialSpinner>(ResourceIds3.materialSpinner).setLayoutEnabled(enabled)
        if (enabled)
            findViewById<MaterialSpinner>(ResourceIds3.materialSpinner).alpha = 1.0f
        else
            findViewById<MaterialSpinner>(ResourceIds3.materialSpinner).alpha = 0.5f
        invalidate()
    }
}
