package com.alibaba.android.user.idl.services;

import com.alibaba.android.user.model.OrgInviteObject;
import com.alibaba.wukong.Callback;

/** The contact server's call for an organisation's (or department's) invitation. */
public interface OrgInviteIService {
    void getOrgInviteInfo(long orgId, long deptId, Callback<OrgInviteObject> callback);
}
