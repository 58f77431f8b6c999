/*
 * Asynchronous calls to the conference server's application service. Each takes a request model
 * and reports through a RequestCallback instead of returning a value.
 */
package com.alibaba.android.mozisdk.mozi.idl.service;

import com.alibaba.android.mozisdk.mozi.idl.models.MoziAddMembersModel;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziAddMembersResultModel;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziCancelInviteModel;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziConfUserModel;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziQueryAmountModel;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziQueryAmountResultModel;
import com.alibaba.android.mozisdk.utils.RequestCallback;

/**
 * Conference application service of the conference server.
 */
public interface MoziConfAppService {

    /** The invitation info of the signed-in user in the given conference. */
    void getConfUserInfo(String confId, RequestCallback<MoziConfUserModel> callback);

    /**
     * Answers the member limit and its tips as a MoziQueryAmountResultModel.
     */
    void queryAmount(MoziQueryAmountModel request, RequestCallback<MoziQueryAmountResultModel> callback);

    /**
     * Sends the callee list for the conference and answers with a code and cause.
     */
    void addMembers(MoziAddMembersModel request, RequestCallback<MoziAddMembersResultModel> callback);

    /**
     * The raw RequestCallback leaves the result type unfixed by this signature.
     */
    void cancelInvite(MoziCancelInviteModel request, RequestCallback callback);
}
