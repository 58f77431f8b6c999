package com.alibaba.android.teleconf.mozi;

import android.content.Context;

import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.teleconf.data.VoipCallParams;
import com.alibaba.android.teleconf.operation.RequestType;
import com.alibaba.dingtalk.telebase.models.TelBizNumInfo;

import java.util.List;

/** Starting calls from other modules: one-to-one calls and business calls. */
public interface ICommonNavigation {

    void createACall(Context context, UserIdentityObject otherUser, String calledBiz, boolean videoCall,
                     TelBizNumInfo telBizNumInfo, String extensionInfo);

    /** True when a call or meeting already goes on (the user is told); the new one must not start. */
    boolean isCallingCheck(Context context, RequestType requestType, List<UserIdentityObject> defaultSelectedUser);

    void createBizCall(Context context, long calleeUid, TelBizNumInfo option, VoipCallParams bizCallParams);
}
