/*
 * Inflates its own layout and shows a title, two percentage labels and a two-part bar that splits
 * 100% between a first and a second part. `update` is the only public entry point. It sets the
 * title, then the bar tints, then the split. That order matters because `setBarPercentage` may
 * copy a bar's tint onto the container, so the tints must already be set.
 */
package pl.lorletix.mobi.android.vwfs.views.routes

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import app.Ids
import app.resources2.PrimaryResourceIds

class RoutesProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : FrameLayout(context, attrs, defStyle) {

    init {
        // The layout is inflated and attached here, before the property initializer below runs.
        // Initializers run in declaration order, so `barLayout` already exists when its tint is
        // read.
        LayoutInflater.from(context)?.inflate(PrimaryResourceIds.routesProgressLayout, this, true)!!
    }

    /**
     * Captures the container's tint from the inflated layout. The split case restores this tint
     * after a 0% or 100% case has overwritten it.
     */
    private val barLayoutTint = findViewById<LinearLayout>(Ids.barLayout).backgroundTintList

    private fun applyWeight(view: View, weight: Float) {
        // A width of 0 with a weight lets the parent `LinearLayout` divide its width between the
        // two bars in proportion to their weights.
        view.layoutParams =
            LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, weight)
    }

    private fun setFirst(text: String) {
        findViewById<TextView>(Ids.firstText).text = text
    }

    private fun setSecond(text: String) {
        findViewById<TextView>(Ids.secondText).text = text
    }

    private fun setTitle(@StringRes titleRes: Int) {
        findViewById<TextView>(Ids.titleText).setText(titleRes)
    }

    private fun setBarTints(
        @ColorRes firstColor: Int,
        @ColorRes secondColor: Int,
    ) {
        findViewById<View>(Ids.firstBar).backgroundTintList =
            ContextCompat.getColorStateList(context, firstColor)

        findViewById<View>(Ids.secondBar).backgroundTintList =
            ContextCompat.getColorStateList(context, secondColor)
    }

    private fun setBarPercentage(percentage: Int) {
        // For example, a percentage of 30 gives first = 70 and second = 30. That becomes weights
        // 0.7 and 0.3 and the labels "70%" and "30%".
        val first = 100 - percentage
        val second = percentage

        val secondWeight = second / 100F
        val firstWeight = first / 100F

        // At 0% or 100%, only one part would be visible. Instead, the whole container takes that
        // part's tint and both bars are hidden with INVISIBLE, which keeps their space in the
        // layout.
        if (first == 100) {
            findViewById<LinearLayout>(Ids.barLayout).backgroundTintList =
                findViewById<View>(Ids.firstBar).backgroundTintList
            findViewById<View>(Ids.firstBar).visibility = INVISIBLE
            findViewById<View>(Ids.secondBar).visibility = INVISIBLE
        } else if (second == 100) {
            findViewById<LinearLayout>(Ids.barLayout).backgroundTintList =
                findViewById<View>(Ids.secondBar).backgroundTintList
            findViewById<View>(Ids.firstBar).visibility = INVISIBLE
            findViewById<View>(Ids.secondBar).visibility = INVISIBLE
        } else {
            // A real split restores the original container tint and shows both bars sized by
            // weight.
            findViewById<LinearLayout>(Ids.barLayout).backgroundTintList = barLayoutTint
            findViewById<View>(Ids.firstBar).visibility = VISIBLE
            findViewById<View>(Ids.secondBar).visibility = VISIBLE
            applyWeight(
                findViewById(Ids.secondBar),
                weight = secondWeight
            )

            applyWeight(
                findViewById(Ids.firstBar),
                weight = firstWeight
            )
        }

        setFirst(text = "$first%")
        setSecond(text = "$second%")
    }

    fun update(
        @StringRes titleRes: Int,
        @ColorRes firstColor: Int,
        @ColorRes secondColor: Int,
        percentage: Int,
    ) {
        setTitle(titleRes)
        setBarTints(firstColor, secondColor)
        setBarPercentage(percentage)
    }

}
