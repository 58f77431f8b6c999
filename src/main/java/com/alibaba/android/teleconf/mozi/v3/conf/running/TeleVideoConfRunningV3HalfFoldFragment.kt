/*
 * Half-fold version of the running screen. It reuses the parent's behaviour but uses its own
 * layout and always shows Gallery instead of Pager. It also turns off large-screen user
 * interaction. Rotation and full screen are allowed only when FoldStatusManager reports not half
 * folding.
 */
package com.alibaba.android.teleconf.mozi.v3.conf.running

import com.alibaba.android.moziapp.extra.DisplayModeManager.DisplayMode
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.mozi.largescreen.LargeScreenController
import com.alibaba.android.teleconf.mozi.manager.FoldStatusManager
import unnamed.TeleconfR

/**
 * 视频会议之折叠模式展示页面\
 * 主要目的在于不能有pagerModel，以及不能显示大屏
 */
class TeleVideoConfRunningV3HalfFoldFragment : TeleVideoConfRunningV3Fragment(), TeleConfRunningContractV3.View {

    public override fun getLayoutId() = TeleconfR.layout.fragment_tele_video_conf_running_v3_half_fold_mozi
    override fun isLandscapeAllowed(): Boolean {
        // A missing FoldStatusManager gives null, which is not false, so landscape is refused.
        return super.isLandscapeAllowed() && FoldStatusManager.get(session)?.halfFolding == false  //折叠态不允许旋转
    }
    override fun isFullScreenAllowed(): Boolean {
        // As above, full screen is refused when no manager is found or half folding is on.
        return FoldStatusManager.get(session)?.halfFolding == false //折叠态不允许全屏
    }

    override fun resolveDisplayMode(session: IConfSession) : DisplayMode{
        return DisplayMode.Gallery
    }

    override fun mapDisplayMode(mode:DisplayMode) :DisplayMode{
        return if (mode == DisplayMode.Pager) DisplayMode.Gallery else mode  // 不展示分页模式
    }

    override fun pauseLargeScreen() {
       LargeScreenController.getInstance(session)?.setUserInteractionEnable(false)  // 折叠态不展示
    }

    /**
     * Example: 1 becomes 3, while 0 or 2 pass through unchanged.
     */
    override fun mapCollaborativeMode(realCollaborativeMode: Int): Int {
        // 协作模式 1 映射为 3，其余不变
        if (realCollaborativeMode == 1) return 3
        return realCollaborativeMode
    }
}
