package com.alibaba.android.user.idl.services;

import com.alibaba.android.user.idl.models.CommonOptionModel;
import com.alibaba.wukong.Callback;

/** The contact server's component calls. */
public interface ContactComponentIService {
    /** The reasons a user may give when activating an account. */
    void getActiveReasonOptions(Callback<CommonOptionModel> callback);
}
