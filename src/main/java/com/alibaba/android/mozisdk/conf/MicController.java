package com.alibaba.android.mozisdk.conf;

import com.alibaba.android.mozisdk.conf.service.confrpc.model.JoinConfResultModel;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziJoinConfModel;

import unnamed.MemberState;

/**
 * Decides and applies the state of the session's own mic: at join time from the preset, the
 * business rules and the join result, and later for each open or close request.
 */
public interface MicController {
    boolean isMicOpen();

    void toggleMic(boolean isOpen, MemberState state);

    /** Sets the mic state the join request asks for. */
    void decorateJoinModel(MoziJoinConfModel model);

    void onAppJoined(JoinConfResultModel joinConfResultModel);

    void release();
}
