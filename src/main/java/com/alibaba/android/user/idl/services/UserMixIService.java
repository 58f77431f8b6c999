package com.alibaba.android.user.idl.services;

import com.alibaba.android.dingtalk.userbase.idl.OrgIdentityIconModel;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

import java.util.List;

/** The account server's mixed user requests. */
public interface UserMixIService {

    /** The identity tags the organisation shows on its members' cards; an empty list for none. */
    void getOrgIdentityIcon(Long orgId, ApiEventListener<List<OrgIdentityIconModel>> callback);
}
