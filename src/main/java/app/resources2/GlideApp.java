package app.resources2;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * Both overloads cast Glide's manager; a ClassCastException follows unless it is an
 * AppRequestManager.
 */
public final class GlideApp {

    public static AppRequestManager with(@NonNull Context context) {
        return (AppRequestManager) Glide.with(context);
    }

    public static AppRequestManager with(@NonNull androidx.fragment.app.d_2 host) {
        return (AppRequestManager) Glide.u(host);
    }

}
