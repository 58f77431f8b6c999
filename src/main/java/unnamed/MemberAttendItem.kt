/*
 * List row holding a title, an attend state and a mutable action code; its view type is 2.
 */
package unnamed

import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.teleconf.mozi.v3.conf.running.member.TeleConfMemberItem

class MemberAttendItem(
    @JvmField val title: String,
    @JvmField val attendState: ConfMember.AttendState,
    @JvmField var action: Int
) : TeleConfMemberItem {

    override fun getItemViewType(): Int {
        return 2
    }
}
