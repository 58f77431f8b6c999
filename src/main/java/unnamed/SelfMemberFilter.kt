/*
 * Accepts only a non-null member whose isSelf is true; null is rejected.
 */
package unnamed

import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.utils.Filter

object SelfMemberFilter : Filter<ConfMember> {
    override fun filter(member: ConfMember?): Boolean {
        return member?.isSelf == true
    }
}
