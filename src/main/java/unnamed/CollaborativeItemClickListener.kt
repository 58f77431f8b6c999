/*
 * Forwards a click on a collaborative item view to the small-window manager, passing the node that
 * view holds when clicked.
 */
package unnamed

import android.view.View

import com.alibaba.android.teleconf.mozi.v3.conf.collaborative.CollaborativeItemView

class CollaborativeItemClickListener(
    private val collaborativeItemView: CollaborativeItemView,
    private val manager: P2pSmallWindowManager) : View.OnClickListener {
    override fun onClick(v: View) {
        manager.onSmallItemClicked(collaborativeItemView.getNode())
    }
}
