package unnamed;

import com.alibaba.android.dingtalk.live.ui.mcs.linkmic.view.ILiveView;
import com.alibaba.android.mcslive.LiveMember;

/** The first tap on a linked member tells that a long press manages it. */
final class MemberItemTapListener implements ILiveView.MemberItemViewClickListener {
    private final LinkMicView view;

    MemberItemTapListener(LinkMicView view) {
        this.view = view;
    }

    @Override
    public void onMemberItemViewClick(LiveMember member) {
        if (!PreferenceStore.getBoolean(null, "shown_link_mic_long_click_tips", false)) {
            PreferenceStore.putBoolean(null, "shown_link_mic_long_click_tips", true);
            ToastUtils.show(LiveResources.string.dt_live_link_long_press_tip);
        }
    }
}
