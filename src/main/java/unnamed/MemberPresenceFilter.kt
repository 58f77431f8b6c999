/*
 * Filter that ignores the candidate node and answers only from ConfUtils2.isSet applied to the
 * owner's state.
 */
package unnamed

import com.alibaba.android.mozisdk.utils.Filter

internal class MemberPresenceFilter(private val owner: FocusedNodeProvider) : Filter<MemberNode?> {
        override fun filter(target: MemberNode?): Boolean {
            return !ConfUtils2.isSet(owner.state)
        }
    }
