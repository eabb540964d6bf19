/*
 * Builds a menu entry labelled R.string.partners whose click depends on the profile's activation
 * type. DEMO profiles open NoAccessGrantedActivity, with title, subtitle and image resource ids
 * under string keys and request code 1010. Any other type opens UserVehicleInfoActivity with
 * request code 7675. Both are started for a result on the hosting activity, and the onStart and
 * onStop hooks do nothing.
 */
package app.menu2

import android.app.Activity
import android.content.Intent
import app.activation.ActivationType
import app.device.Registry
import app.menu.MenuItem2 as MenuItem
import app.resources2.R
import app.ui.activity.ActivityPresenter
import pl.lorletix.mobi.android.vwfs.profile.NoAccessGrantedActivity
import pl.lorletix.mobi.android.vwfs.profile.vehicle.info.UserVehicleInfoActivity

class DemoVehicleInfoItem internal constructor(activity: Activity) : ActivityPresenter(activity) {

    override fun createComponent(): MenuItem {
        return MenuItem(R.string.partners, null, 0, false, { onClick(this) })
    }

    private fun onClick(presenter: DemoVehicleInfoItem) {
        // The activation type is read at click time, not when the item is built.
        when (Registry.profileProvider.activationType) {
            ActivationType.DEMO -> {
                val intent = Intent(presenter.activity, NoAccessGrantedActivity::class.java)
                intent.putExtra("NoAccessGrantedActivity.TITLE", R.string.activate_profile)
                intent.putExtra("NoAccessGrantedActivity.SUBTITLE", R.string.warning_access_denied)
                intent.putExtra("NoAccessGrantedActivity.IMAGE", R.drawable.profil)
                presenter.activity.startActivityForResult(intent, 1010)
            }
            else -> {
                val intent = Intent(presenter.activity, UserVehicleInfoActivity::class.java)

                presenter.activity.startActivityForResult(intent, 7675)
            }
        }
    }

    override fun onStart() {
    }

    override fun onStop() {
    }

    companion object
}
