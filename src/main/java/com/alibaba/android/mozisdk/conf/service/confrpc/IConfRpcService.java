package com.alibaba.android.mozisdk.conf.service.confrpc;

import com.alibaba.android.mozisdk.mozi.idl.models.MoziStartRecordModel;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziStopRecordModel;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziUserStatusChangeModel;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziUserStatusChangeResultModel;
import com.alibaba.android.mozisdk.utils.RequestCallback;

/**
 * Conference server requests of a session.
 */
public interface IConfRpcService {
    void startCloudRecord(MoziStartRecordModel model, RequestCallback callback);

    void stopCloudRecord(MoziStopRecordModel model, RequestCallback callback);

    void userStatusChange(MoziUserStatusChangeModel model, RequestCallback<MoziUserStatusChangeResultModel> callback);
}
