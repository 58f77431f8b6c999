/*
 * Forwards a click on a member item view to the small-window manager, passing the node bound to
 * that view at the moment of the click.
 */
package unnamed

import android.view.View

import com.alibaba.android.moziapp.ui.MoziMemberItemView
import com.alibaba.android.mozisdk.conf.IConfSession

class MemberItemClickListener(
    private val memberItemView: MoziMemberItemView,
    private val manager: P2pSmallWindowManager,
    private val session: IConfSession?
) : View.OnClickListener {
    override fun onClick(v: View) {
        manager.onSmallItemClicked(memberItemView.getNode())
    }
}
