// Stand-in for the IM engine's log upload callback.
package com.alibaba.wukong.upload.v2;

public interface LogUploadCallBack {

    void onSuccess(String mediaId);

    void onFail(String reason);
}
