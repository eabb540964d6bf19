/*
 * Builds the promo code menu entry, which branches on the profile's activation type when clicked.
 * DEMO profiles get NoAccessGrantedActivity, with title, subtitle and image resource ids and
 * request code 1010. Every other type opens PromoCodeActivity. The onStart and onStop hooks are
 * empty.
 */
package app.menu2

import android.app.Activity
import android.content.Intent
import app.activation.ActivationType
import app.device.Registry
import app.menu.MenuItem2 as MenuItem
import app.resources2.R
import app.ui.activity.ActivityPresenter
import pl.lorletix.mobi.android.vwfs.activities.promotion.PromoCodeActivity
import pl.lorletix.mobi.android.vwfs.profile.NoAccessGrantedActivity

class PromoCodeItem internal constructor(activity: Activity) : ActivityPresenter(activity) {

    override fun createComponent(): MenuItem {
        return MenuItem(R.string.promoCode, null, 0, false, { onClick(this) })
    }

    private fun onClick(presenter: PromoCodeItem) {
        when (Registry.profileProvider.activationType) {
            ActivationType.DEMO -> {
                val intent = Intent(presenter.activity, NoAccessGrantedActivity::class.java)
                intent.putExtra("NoAccessGrantedActivity.TITLE", R.string.activate_profile)
                intent.putExtra("NoAccessGrantedActivity.SUBTITLE", R.string.warning_access_denied)
                intent.putExtra("NoAccessGrantedActivity.IMAGE", R.drawable.profil)
                presenter.activity.startActivityForResult(intent, 1010)
            }
            else -> {
                val intent = Intent(presenter.activity, PromoCodeActivity::class.java)
                // This is started without a request code, unlike the DEMO branch, so no result
                // returns to the hosting activity.
                presenter.activity.startActivity(intent)
            }
        }
    }

    override fun onStart() {
    }

    override fun onStop() {
    }

    companion object
}
