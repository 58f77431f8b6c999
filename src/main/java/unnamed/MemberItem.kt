/*
 * List row wrapping one conference member and a divider flag; its view type is 1.
 */
package unnamed

import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.teleconf.mozi.v3.conf.running.member.TeleConfMemberItem

class MemberItem(
    @JvmField val confMember: ConfMember,
    @JvmField val showDivider: Boolean
) :
    TeleConfMemberItem {
    override fun getItemViewType(): Int {
        return 1
    }
}
