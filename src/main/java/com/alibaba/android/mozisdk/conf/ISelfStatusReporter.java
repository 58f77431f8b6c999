package com.alibaba.android.mozisdk.conf;

import com.alibaba.android.mozisdk.mozi.idl.models.MoziUserStatusChangeResultModel;
import com.alibaba.android.mozisdk.utils.DDCallback;

import unnamed.ConfParamHolder;

/**
 * Reports the self member's status (mic, camera, attendance ...) to the conference server.
 */
public interface ISelfStatusReporter {
    void reportSelfStatus(ConfParamHolder params, DDCallback<MoziUserStatusChangeResultModel> callback);
}
