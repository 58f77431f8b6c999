// Stand-in for the contact server's invitation and HR-withdrawal calls: it keeps each
// organisation's invitation and each employee's withdrawal page and answers from that; an
// organisation it keeps nothing of has inviting off, an employee without a page gets none.
package com.alibaba.android.user.idl.services;

import com.alibaba.android.user.idl.models.HrmEmpWithdrawVPO;
import com.alibaba.android.user.model.OrgInviteObject;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;

import java.util.HashMap;
import java.util.Map;

import unnamed.LoadCallback;

public final class OrgInviteServer implements OrgInviteIService, HRMEmpWithdrawIService {

    private static final Map<Long, OrgInviteObject> INVITES = new HashMap<>();
    private static final Map<String, String> WITHDRAW_PAGES = new HashMap<>();

    /** Keeps the invitation the server gives for the organisation. */
    public static synchronized void putInvite(OrgInviteObject invite) {
        INVITES.put(invite.orgId, invite);
    }

    public static synchronized void putWithdrawPage(String corpId, String staffId, String url) {
        WITHDRAW_PAGES.put(corpId + "/" + staffId, url);
    }

    @Override
    public void getOrgInviteInfo(long orgId, long deptId, Callback<OrgInviteObject> callback) {
        OrgInviteObject answer = new OrgInviteObject();
        synchronized (OrgInviteServer.class) {
            OrgInviteObject kept = INVITES.get(orgId);
            answer.orgId = orgId;
            if (kept != null) {
                answer.orgName = kept.orgName;
                answer.inviteUrl = kept.inviteUrl;
                answer.inviteCode = kept.inviteCode;
                answer.toggle = kept.toggle;
            }
        }
        CallbackUtils.onSuccess(callback, answer);
    }

    @Override
    public void getRosterWithdraw(String corpId, String staffId, LoadCallback<HrmEmpWithdrawVPO> callback) {
        HrmEmpWithdrawVPO answer = new HrmEmpWithdrawVPO();
        synchronized (OrgInviteServer.class) {
            answer.url = WITHDRAW_PAGES.get(corpId + "/" + staffId);
        }
        CallbackUtils.onSuccess(callback, answer);
    }
}
