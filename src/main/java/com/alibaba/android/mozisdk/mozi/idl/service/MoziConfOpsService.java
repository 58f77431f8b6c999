package com.alibaba.android.mozisdk.mozi.idl.service;

import com.alibaba.android.mozisdk.mozi.idl.models.ops.MoziOpsUploadDataModel;
import com.alibaba.android.mozisdk.utils.RequestCallback;

/**
 * Ops service of the conference server: takes the client's statistics.
 */
public interface MoziConfOpsService {
    void uploadData(MoziOpsUploadDataModel model, RequestCallback callback);
}
