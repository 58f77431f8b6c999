package unnamed

import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.utils.Filter

/**
 * Ignores the candidate and accepts all or none, depending on owner.state.
 */
internal class MemberPresenceFilter(private val owner: FocusedNodeProvider) : Filter<ConfMember?> {
        override fun filter(target: ConfMember?): Boolean {
            return !ConfUtils2.isSet(owner.state)
        }
    }
