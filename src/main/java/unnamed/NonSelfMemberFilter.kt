/*
 * Accepts any member that is not self, and also accepts a null member.
 */
package unnamed

import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.utils.Filter

object NonSelfMemberFilter : Filter<ConfMember> {
    override fun filter(member: ConfMember?): Boolean {
        return member == null || !member.isSelf
    }
}
