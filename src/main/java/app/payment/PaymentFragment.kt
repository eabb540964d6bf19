/*
 * Hosts the payment screen and puts one child fragment at a time into its container, based on
 * activation type and payment status. For DEMO and INMOBI_1 it shows a no-access screen. Otherwise
 * it asks PaymentPresenter, which holds this fragment as its view, to load the status, and the
 * presenter calls back showOffers, openPaymentGateway or showError. The presenter is initialized
 * in onStart and uninitialized in onStop, which also cancels any running load. Activity results go
 * to the current child first, and request 1010 can then restart the flow.
 */
package app.payment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import access.noaccess.NoAccessGrantedFragment
import app.activation.ActivationType
import app.device.Registry
import app.dialog.SimpleDialogFragment
import app.resources2.R
import app.ui.helpers.ThemeManager
import dashboard.ActivityResultListener
import dashboard.ProgressFragment
import purchase.PurchasePendingFragment

class PaymentFragment : ProgressFragment(), ActivityResultListener, PaymentView, RetryListener,
   NoAccessGrantedFragment.Callback2
{
   // Built on first use, with this fragment passed in as the PaymentView that receives every
   // callback.
   private val controller: PaymentController by lazy { PaymentPresenter(this) }

   private fun replaceFragment(fragment: Fragment)
   {
      // commitNow applies the swap at once, so the next findFragmentById in showOffers or
      // openPaymentGateway already sees this child and does not add it again.
      childFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment).commitNow()
   }

   // loadStatus only decides whether the status request is sent; the DEMO and INMOBI_1 screens are
   // put in place even when it is false.
   private fun selectFragment(loadStatus: Boolean)
   {
      val activationType = Registry.profileProvider.activationType
      if(activationType == ActivationType.DEMO)
      {
         replaceFragment(NoAccessGrantedFragment.factory.newInstance(
            R.string.no_access_demo_title,
            R.string.no_access_demo_info,
            R.raw.demo))
      }
      else if(activationType == ActivationType.INMOBI_1)
      {
         val currentTheme = ThemeManager.resolveTheme(context!!)
         // This when is used as a value and has no else, so every ThemeMode needs a branch here
         // for it to compile.
         val animationRes = when(currentTheme)
         {
            ThemeManager.ThemeMode.DAY -> R.raw.no_access_demo_day
            ThemeManager.ThemeMode.NIGHT -> R.raw.no_access_demo_night
         }

         replaceFragment(NoAccessGrantedFragment.factory.newInstance(
            0,
            R.string.no_access_inmobi,
            animationRes))
      }
      else
      {
         if(loadStatus)
         {
            controller.loadPaymentStatus()
         }
      }
   }

   override fun onAccessGranted()
   {
      // Reached from NoAccessGrantedFragment and from onActivityResult; when the activation type
      // allows it, this always sends a fresh status load.
      selectFragment(true)
   }

   // The status is polled every second; the screen is replaced only when the answer changes it.
   override fun showOffers()
   {
      if(childFragmentManager.findFragmentById(R.id.fragmentContainer) !is PaymentMethodsFragment) replaceFragment(PaymentMethodsFragment())
   }

   override fun openPaymentGateway(paymentGatewayLink: String)
   {
      // The same guard as showOffers: repeated pending answers keep the existing
      // PurchasePendingFragment, so a different link in a later answer is not shown.
      if(childFragmentManager.findFragmentById(R.id.fragmentContainer) !is PurchasePendingFragment) replaceFragment(PurchasePendingFragment.newInstance(paymentGatewayLink))
   }

   override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
   {
      super.onActivityResult(requestCode, resultCode, data)
      // The result is forwarded before the 1010 check, so the child sees it even if the screen is
      // then selected again.
      val fragment = childFragmentManager.findFragmentById(R.id.fragmentContainer)
      if(fragment is ActivityResultListener)
      {
         fragment.onActivityResult(requestCode, resultCode, data)
      }

      // Only request 1010 with RESULT_OK runs the selection again; other codes and results are
      // left to the child.
      if(requestCode == 1010)
      {
         if(resultCode == Activity.RESULT_OK)
         {
            onAccessGranted()
         }
      }
   }

   override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
   {
      return inflater.inflate(R.layout.layout_payment, container, false)
   }

   override fun onStart()
   {
      super.onStart()
      // onStart only initializes the presenter; it does not start a load, so polling that onStop
      // cancelled is not resumed here.
      controller.initialize()
   }

   override fun onStop()
   {
      super.onStop()
      controller.uninitialize()
   }

   override fun onViewCreated(view: View, savedInstanceState: Bundle?)
   {
      super.onViewCreated(view, savedInstanceState)
      // On first creation the status is loaded. After recreation the restored child is kept and
      // the status branch starts no load.
      selectFragment(savedInstanceState == null)
   }

   override fun showError(errorRes: Int)
   {
      // Retry starts polling again. Close only dismisses the dialog, and polling stays stopped
      // because the presenter cancels its job whenever it reports an error.
      SimpleDialogFragment
         .Builder()
         .setMessage(errorRes)
         .setPositiveText(R.string.retry)
         .setPositiveAction {
            controller.loadPaymentStatus()
         }
         .setNegativeText(R.string.close)
         .build()
         .showDialog(childFragmentManager)
   }

   override fun retry()
   {
      val fragment = childFragmentManager.findFragmentById(R.id.fragmentContainer)
      if(fragment != null)
      {
         // Removing the child clears the screen while the new status loads; commit is
         // asynchronous, so the removal takes effect after this method returns.
         childFragmentManager.beginTransaction().remove(fragment).commit()
      }

      controller.loadPaymentStatus()
   }
}
