/*
 * Member service with one asynchronous call that merges attributes into a participant's attributes
 * and reports a code and cause.
 */
package com.alibaba.android.mozisdk.mozi.idl.service;

import com.alibaba.android.mozisdk.mozi.idl.models.MoziConfCommonResult;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziUpdateMemberAttributesModel;
import com.alibaba.android.mozisdk.utils.RequestCallback;

/**
 * Member service of the conference server.
 */
public interface MoziConfMemberAppI {

    void updateMemberAttributes(MoziUpdateMemberAttributesModel model, RequestCallback<MoziConfCommonResult> callback);
}
