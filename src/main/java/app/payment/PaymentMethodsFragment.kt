/*
 * Shows the offer area as child fragments, one per container, chosen from the activation type:
 * only scoring in DEMO, otherwise offer, AlteVel and scoring. The same map drives creating the
 * children and forwarding both swipe-to-refresh and activity results to them, so one new entry
 * wires a child into all three. retry is passed up to the parent fragment when the parent is a
 * RetryListener.
 */
package app.payment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.activation.ActivationType
import app.device.Registry
import app.offer.ui.OfferFragment
import app.dashboard.scoring.ScoringFragment
import app.resources2.R
import dashboard.ActivityResultListener
import dashboard.ProgressFragment
import altevel.AlteVelFragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class PaymentMethodsFragment : ProgressFragment(), ActivityResultListener, RefreshableParent
{
   // The view is looked up on each access; requireView throws if this is used before onCreateView
   // or after the view is destroyed.
   private val swipeRefresh: SwipeRefreshLayout get() = requireView().findViewById(R.id.swipeRefresh)

   private var parentListener: RetryListener? = null

   // Keyed by class so that each child can be built by reflection. lazy reads the activation type
   // once per instance. mapOf keeps insertion order, so children are added in the order offer,
   // AlteVel, scoring.
   private val childFragmentTypes: Map<Class<*>, Int> by lazy {
      if(Registry.profileProvider.activationType == ActivationType.DEMO)
      {
         mapOf(ScoringFragment::class.java to R.id.scoringContainer)
      }
      else
      {
         mapOf(
            OfferFragment::class.java to R.id.offerContainer,
            AlteVelFragment::class.java to R.id.alteVelContainer,
            ScoringFragment::class.java to R.id.scoringContainer)
      }
   }

   private fun addChildFragment(fragment: Fragment, containerId: Int)
   {
      childFragmentManager.beginTransaction().replace(containerId, fragment).commitNow()
   }

   override fun refreshChildren()
   {
      // Only children that implement Refreshable are refreshed; an empty container or a child of
      // another type is skipped by the safe cast.
      childFragmentTypes.entries.forEach { entry ->
         (childFragmentManager.findFragmentById(entry.value) as? Refreshable)?.refresh()
      }
   }

   override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
   {
      super.onActivityResult(requestCode, resultCode, data)

      childFragmentTypes.entries.forEach { entry ->
         (childFragmentManager.findFragmentById(entry.value) as? ActivityResultListener)?.onActivityResult(requestCode, resultCode, data)
      }
   }

   override fun onAttach(context: Context)
   {
      super.onAttach(context)
      // parentListener stays null when there is no parent or the parent is not a RetryListener,
      // and retry then does nothing.
      if(parentFragment is RetryListener)
      {
         parentListener = parentFragment as? RetryListener
      }
   }

   override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
   {
      return inflater.inflate(R.layout.layout_payment_methods, container, false)
   }

   override fun onViewCreated(view: View, savedInstanceState: Bundle?)
   {
      super.onViewCreated(view, savedInstanceState)
      // After recreation the fragment manager restores the children, so adding them again would
      // replace the restored ones.
      if(savedInstanceState == null)
      {
         // newInstance needs a public no-argument constructor on each mapped class.
         childFragmentTypes.forEach { (type, containerId) ->
            addChildFragment(type.newInstance() as Fragment, containerId)
         }
      }

      swipeRefresh.setOnRefreshListener {
         refreshChildren()
         // The spinner is cleared right after the refresh calls return.
         swipeRefresh.isRefreshing = false
      }
   }

   override fun retry()
   {
      parentListener?.retry()
   }
}
