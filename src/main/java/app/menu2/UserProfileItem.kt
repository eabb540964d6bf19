/*
 * Builds the profile menu entry, choosing the target screen from the profile's activation type
 * when clicked. DEMO opens NoAccessGrantedActivity with title, subtitle and image resource ids and
 * request code 1010. INMOBI_1 opens UserVehicleInfoActivity, and every other type opens
 * UserProfileActivity. All branches start for a result on the hosting activity, and onStart and
 * onStop are empty.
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
import pl.lorletix.mobi.android.vwfs.profile.UserProfileActivity
import pl.lorletix.mobi.android.vwfs.profile.vehicle.info.UserVehicleInfoActivity

class UserProfileItem internal constructor(activity: Activity) : ActivityPresenter(activity) {

    override fun createComponent(): MenuItem {
        return MenuItem(R.string.profile, null, 0, false, { onClick(this) })
    }

    private fun onClick(presenter: UserProfileItem) {
        when (Registry.profileProvider.activationType) {
            ActivationType.DEMO -> {
                val intent = Intent(presenter.activity, NoAccessGrantedActivity::class.java)
                intent.putExtra("NoAccessGrantedActivity.TITLE", R.string.activate_profile)
                intent.putExtra("NoAccessGrantedActivity.SUBTITLE", R.string.warning_access_denied)
                intent.putExtra("NoAccessGrantedActivity.IMAGE", R.drawable.profil)
                presenter.activity.startActivityForResult(intent, 1010)
            }
            // INMOBI_1 goes to the vehicle info screen instead of the profile. It shares request
            // code 7675 with the default branch, so the hosting activity cannot tell the two apart
            // by request code alone.
            ActivationType.INMOBI_1 -> {
                val intent = Intent(presenter.activity, UserVehicleInfoActivity::class.java)

                presenter.activity.startActivityForResult(intent, 7675)
            }
            else -> {
                val intent = Intent(presenter.activity, UserProfileActivity::class.java)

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
