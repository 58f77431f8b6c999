package com.alibaba.android.teleconf.sdk.idl.service;

import com.alibaba.android.dingtalk.userbase.idl.RecommendRequestModel;
import com.alibaba.android.dingtalk.userbase.idl.RecommendResponseModelList;
import com.alibaba.wukong.Callback;

/** The recommendation server: contacts recommended for a business and scene. */
public interface RecommendIService {
    void getRecommendModelList(RecommendRequestModel model, Callback<RecommendResponseModelList> callback);
}
