/*
 * onViewCreated adds the child page, and the child's onFinish reaches onThemeChanged here by
 * looking up its parent fragment.
 */
package container

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.register.InmobiRegisterFragment
import app.resources2.PrimaryResourceIds
import app.resources.ViewIds
import registration.RegistrationFragment

/**
 * Container fragment that hosts [MenuListFragment] and moves on to registration when it finishes
 */
class ContainerFragment : RegistrationFragment(),
    MenuListFragment.OnThemeChangeListener {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(PrimaryResourceIds.containerLayout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The child fragment manager makes this fragment the child's parentFragment, which is how
        // the child finds its listener. Each view creation replaces the child with a fresh
        // instance.
        childFragmentManager.beginTransaction()
            .replace(
                ViewIds.childContainer,
                MenuListFragment()
            )
            .commit()
    }

    override fun onThemeChanged() {
        // navigateNext comes from RegistrationFragment. This call is the only way out of the
        // intro.
        navigateNext(InmobiRegisterFragment())
    }
}
