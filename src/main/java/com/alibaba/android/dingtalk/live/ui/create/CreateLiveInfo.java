package com.alibaba.android.dingtalk.live.ui.create;

import com.alibaba.android.dingtalk.live.rpc.model.CommerceAbilityObject;
import com.alibaba.android.dingtalk.live.rpc.model.OwnerOrgInfoObject;

import java.io.Serializable;

/**
 * What the create page settled for a live, handed on to the anchor page: the forecast it comes
 * from, encoding and feature choices, the preview's camera and beauty, and the org's paid plan.
 */
public class CreateLiveInfo implements Serializable {
    public String liveUuid;
    public boolean isEnableHD = true;
    public boolean isEnableSaveLive = true;
    public boolean isEnableHwCode = true;
    public boolean isEnableHDBeauty = true;
    public boolean isEnableLinkMic = true;
    public boolean degradeMCS;
    public boolean isClassGroup;
    /** kbit/s; 0 leaves the pusher's own. */
    public int bitrate;
    public int bitrateHD;
    public int bitrateH265;
    /** 1 front camera, 0 back. */
    public int cameraId = 1;
    public boolean isBeautyOn;
    /** The anchor's page shows the comments. */
    public boolean isBarrageOn = true;
    public LiveCloudEncodeConfig.EncodeInfo liveEncodeInfo;
    public CommerceAbilityObject commerceAbility;
    public OwnerOrgInfoObject ownerOrgInfo;

    /** Whether the audience may link the mic: the org's plan allows it (no plan: allowed). */
    public static boolean allowLinkMic(CreateLiveInfo info) {
        return info == null || CommerceAbilityObject.allowLinkMic(info.commerceAbility);
    }
}
