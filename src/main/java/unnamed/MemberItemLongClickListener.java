/*
 * Long-pressing a linked-mic member opens its action sheet through the view's member controller,
 * passing true when the live is not in landscape.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.ui.mcs.linkmic.view.ILiveView;
import com.alibaba.android.mcslive.LiveMember;

/** A long press on a linked member offers its actions. */
final class MemberItemLongClickListener implements ILiveView.MemberItemViewLongClickListener {
    private final LinkMicView view;

    MemberItemLongClickListener(LinkMicView view) {
        this.view = view;
    }

    @Override
    public boolean onMemberItemViewLongClick(LiveMember member) {
        // Without a controller the press is reported as not handled.
        if (view.liveMemberController == null) {
            return false;
        }
        view.liveMemberController.showMemberActions(member, !view.dataProvider.isLiveLandscape());
        return true;
    }
}
