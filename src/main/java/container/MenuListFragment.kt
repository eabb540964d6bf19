/*
 * Shows one intro page through BaseTutorialFragment and reports completion to its parent fragment.
 * The parent is looked up in onAttach, and onFinish calls its onThemeChanged.
 */
package container

import android.content.Context
import androidx.fragment.app.Fragment
import app.onboarding.BaseTutorialFragment
import app.onboarding.IntroPageFragment
import app.resources2.ColorRes
import app.resources.DrawableIds
import app.resources.StringIds

class MenuListFragment : BaseTutorialFragment() {

    interface OnThemeChangeListener {
        fun onThemeChanged()
    }

    /**
     * Null when there is no parent fragment or the parent does not implement
     * OnThemeChangeListener; in that case onFinish does nothing.
     */
    private var host: OnThemeChangeListener? = null

    /**
     * Every call builds new page fragments. The list holds a single
     * intro page.
     */
    override fun getFragments(): List<Fragment> =
            listOf(
            IntroPageFragment.newInstance(
                layout = 0,
                image = DrawableIds.introImage,
                title = StringIds.introTitle,
                message = StringIds.introDescription,
                tint = ColorRes.introBackground,
            ),
        )

    override fun onFinish() {
        host?.onThemeChanged()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Looked up again on every attach, so a reattached fragment uses its current parent.
        host = parentFragment as? OnThemeChangeListener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
