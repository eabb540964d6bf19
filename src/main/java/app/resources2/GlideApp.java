/*
 * Static shortcuts to Glide.with for a Context or FragmentActivity, cast to AppRequestManager; the
 * cast succeeds only when Glide is set up to create that class.
 */
package app.resources2;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import androidx.fragment.app.FragmentActivity;

public final class GlideApp {

    public static AppRequestManager with(@NonNull Context context) {
        return (AppRequestManager) Glide.with(context);
    }

    public static AppRequestManager with(@NonNull FragmentActivity host) {
        return (AppRequestManager) Glide.with(host);
    }

}
