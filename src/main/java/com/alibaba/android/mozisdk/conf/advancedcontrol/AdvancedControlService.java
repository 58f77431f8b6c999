package com.alibaba.android.mozisdk.conf.advancedcontrol;

import com.alibaba.android.mozisdk.conf.service.ApiService;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziConfControlInfoModel;

/**
 * Advanced control of the conference: one stream the host puts in front of everyone.
 */
public interface AdvancedControlService extends ApiService {
    boolean isAdvancedControl();

    String getControlStreamId();

    void addAdvancedControlListener(IAdvancedControlListener listener);

    void removeAdvancedControlListener(IAdvancedControlListener listener);

    /** Applies control info the server sent. */
    void notifyChanged(MoziConfControlInfoModel model);
}
