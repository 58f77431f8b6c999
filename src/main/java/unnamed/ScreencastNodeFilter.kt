/*
 * Filter form of FocusedNodeUtils.isScreencastNode, used by selectNodes to put a screencast node
 * first.
 */
package unnamed

import com.alibaba.android.mozisdk.utils.Filter

internal object ScreencastNodeFilter : Filter<MemberNode?> {
        override fun filter(target: MemberNode?): Boolean {
            return FocusedNodeUtils.isScreencastNode(target)
        }
    }
