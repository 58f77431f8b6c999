package com.alibaba.android.dingtalk.live.open;

import com.alibaba.android.dingtalk.live.idl.models.GetLiveDetailReqModel;
import com.alibaba.android.dingtalk.live.idl.models.GetLiveDetailRspModel;
import com.alibaba.wukong.Callback;

/** The live server's calls open to other modules. */
public interface OpenLiveStreamService {

    void queryLiveDetail(GetLiveDetailReqModel req, Callback<GetLiveDetailRspModel> callback);
}
