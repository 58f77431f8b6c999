package com.alibaba.android.user.contact.activities;

import com.alibaba.android.user.model.OrgInviteObject;

/** Loads an organisation's invitation, from the local cache or the server. */
public final class OrgInviteFuc {

    public enum LoadFrom {
        LOCAL,
        REMOTE
    }

    public interface OrgInviteFuncListener {
        void funcDidLoadInviteInfo(OrgInviteFuc func, OrgInviteObject info, LoadFrom from);

        void funcDidLoadInviteInfoFailed(OrgInviteFuc func, String code, String reason);
    }

    private OrgInviteFuc() {
    }
}
