package com.alibaba.dingding.bean.idl;

import com.alibaba.wukong.Callback;

/** The satisfaction (feedback) service of the server. */
public interface SatisfactionIService {

    /** Whether and what to ask the user for a feedback id. */
    void querySatisfactionConfig(SatisfactionModel model, Callback<SatisfactionResponse> callback);
}
