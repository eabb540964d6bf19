/*
 * A ViewPager whose height follows its selected child. setSelectedPosition stores an index and
 * requests a new layout. onMeasure then measures that child with unbounded height and fixes the
 * pager to exactly that height. With no children, or a child that measures zero height, the
 * incoming height spec is passed through unchanged.
 */
package pl.lorletix.vwfs.features.map.views

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

private const val DEFAULT_GROUP = 0

class GeoViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    var selectedChild: Int
        get() = selectedIndex
        set(value) {
            selectedIndex = value
        }


    private var selectedIndex = 0

    // Sizes the pager's height to the measured height of the selected child.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var finalHeightMeasureSpec = heightMeasureSpec
        if (childCount > DEFAULT_GROUP) {
            var pagerHeight = DEFAULT_GROUP
            val selectedChildView = getChildAt(selectedChild)

            // An UNSPECIFIED height lets the child report its natural height, so a 240px page
            // gives EXACTLY 240 whatever limit the parent set.
            selectedChildView.measure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(
                    DEFAULT_GROUP,
                    MeasureSpec.UNSPECIFIED
                )
            )

            val childHeight = getChildAt(selectedChild).measuredHeight

            if (childHeight > DEFAULT_GROUP)
                pagerHeight = childHeight

            if (pagerHeight != DEFAULT_GROUP)
                finalHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    pagerHeight,
                    MeasureSpec.EXACTLY
                )
        }
        super.onMeasure(widthMeasureSpec, finalHeightMeasureSpec)
    }

    /**
     * Unlike the selectedChild setter, this also invalidates and requests layout, so onMeasure
     * runs again with the new index.
     */
    fun setSelectedPosition(position: Int) {
        selectedIndex = position
        invalidate()
        requestLayout()
    }
}
