package com.google.android.gms.internal.appinvite;

import android.os.Bundle;

import invites.InvitationInfo;

/**
 * Container for an Invitation ID held in a {@link Bundle}.
 */
@Deprecated
public final class zzt extends InvitationInfo {

    private final Bundle zzt;

    public zzt(Bundle bundle) {
        zzt = bundle;
    }

    @Override
    public final String getInvitationId() {
        // Returns null when the bundle has no entry under this key.
        return zzt.getString("com.google.firebase.appinvite.fdl.extension.InvitationId", null);
    }
}
