/*
 * Reports the active member and the source string that named it, switches detection on or off,
 * holds the subscribe option that detection uses, and tells listeners of changes. Whether the
 * service is available is asked apart from whether detection is enabled.
 */
package com.alibaba.android.mozisdk.conf.service;

import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.SubscribeOption;

/**
 * The active speaker of the conference, from voice-activity detection.
 */
public interface VoiceActiveDetectService extends ApiService {

    interface OnActiveChangeListener {
        /**
         * Both the previous and the new active member arrive, together with the source of the
         * change.
         */
        void onActiveMemberChange(ConfMember oldMember, ConfMember newMember, String source);
    }

    ConfMember getActiveMember();

    String getActiveSource();

    boolean isServiceAvailable();

    boolean isDetectEnable();

    void setDetectEnable(boolean enable);

    SubscribeOption getDetectSubscribeOption();

    void setDetectSubscribeOption(SubscribeOption option);

    void addListener(OnActiveChangeListener listener);

    void removeListener(OnActiveChangeListener listener);
}
