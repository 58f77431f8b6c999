package unnamed;

import android.os.Bundle;

import com.alibaba.android.dingtalk.live.rpc.model.CommerceAbilityObject;
import com.alibaba.android.dingtalk.live.rpc.model.OwnerOrgInfoObject;
import com.alibaba.android.dingtalk.live.rpc.model.StartLiveSettingObject;
import com.alibaba.android.dingtalk.livebase.model.LiveInfoObject;

import java.util.List;

/**
 * Whether and how the user may start a live. liveInfo is an unfinished live of the user (with its
 * stream url) or none; guideItems are the unmet requirements, one guide each.
 */
public class LivePermissionResult {
    public LiveInfoObject liveInfo;
    public LiveInfoObject preLiveInfo;
    public List<LivePermissionItem> permissionInfos;
    public List<GuideItem> guideItems;
    public boolean enableHwCode;
    public boolean enableHD;
    public boolean enableHdBeauty;
    public boolean enableMic;
    public boolean enableSaveVideo;
    public DegradeLiveConfig degradeLiveConfig;
    public boolean degradeMCS;
    /** Set when link mic can not run on MCS for this live. */
    public boolean mcsDegraded;
    public boolean enableH265;
    public int bitrateH265;
    public CommerceAbilityObject commerceAbilityObject;
    public StartLiveSettingObject startLiveSettingObject;
    public OwnerOrgInfoObject ownerOrgInfoObject;
    /** The extras the start was asked with. */
    public Bundle bundle;
}
