package com.alibaba.android.teleconf.sdk.idl;

import com.alibaba.android.mozisdk.utils.RequestCallback;

/** The meeting server's snapshot call: a member reports the snapshot it took (or failed to take). */
public interface MoziSnapshotAppI {
    void uploadSnapshotInfo(MoziUploadSnapshotInfoModel model, RequestCallback<? super MoziUploadSnapshotInfoResultModel> callback);
}
