package com.alibaba.android.user.contact.activities;

import com.alibaba.android.user.idl.services.OrgInviteIService;
import com.alibaba.android.user.model.OrgInviteObject;
import com.alibaba.wukong.Callback;

import unnamed.ServiceManager;

/** Loads an organisation's invitation, from the local cache or the server. */
public final class OrgInviteFuc {

    public enum LoadFrom {
        LOCAL,
        REMOTE,
        CACHE
    }

    public interface OrgInviteFuncListener {
        void funcDidLoadInviteInfo(OrgInviteFuc func, OrgInviteObject info, LoadFrom from);

        void funcDidLoadInviteInfoFailed(OrgInviteFuc func, String code, String reason);
    }

    /** Told of each result; set to null to drop results still on their way. */
    public OrgInviteFuncListener listener;

    public OrgInviteFuc(OrgInviteFuncListener listener) {
        this.listener = listener;
    }

    /** The key under which the invitation of the organisation's department is cached. */
    public static String getCacheKey(long orgId, long deptId) {
        return "org_invite_info_" + orgId + "_" + deptId;
    }

    /** Asks the server for the invitation. */
    public void loadInviteInfo(long orgId, long deptId) {
        ServiceManager.get(OrgInviteIService.class).getOrgInviteInfo(orgId, deptId, new Callback<OrgInviteObject>() {
            @Override
            public void onSuccess(OrgInviteObject result) {
                if (listener != null) {
                    listener.funcDidLoadInviteInfo(OrgInviteFuc.this, result, LoadFrom.REMOTE);
                }
            }

            @Override
            public void onException(String code, String reason) {
                if (listener != null) {
                    listener.funcDidLoadInviteInfoFailed(OrgInviteFuc.this, code, reason);
                }
            }

            @Override
            public void onProgress(OrgInviteObject data, int progress) {
            }
        });
    }

    /** Asks the server again after a cached invitation was shown. */
    public void refreshInviteInfo(long orgId, long deptId) {
        loadInviteInfo(orgId, deptId);
    }
}
