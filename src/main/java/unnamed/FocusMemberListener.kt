/*
 * Acts as the session's command receiver and announces a focus event through NotifyManager before
 * passing it to BaseFocusListener, but only when FocusManager exists for the session and reports a
 * different focused member.
 */
package unnamed

import com.alibaba.android.moziapp.extra.FocusManager
import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.IConfSession

class FocusMemberListener : BaseFocusListener() {
    override fun onMemberFocus(session: IConfSession?, focusedMember: ConfMember?) {
        val focusManager: FocusManager? = FocusManager.getInstance(session)
        if (focusManager != null && focusManager.getFocusedMember() != focusedMember) {
            NotifyManager.getInstance().notifyMemberFocus(focusedMember, true)
        }
        super.onMemberFocus(session, focusedMember)
    }
}
