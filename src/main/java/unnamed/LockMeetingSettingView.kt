/*
 * Switch row that lets the host lock or unlock the meeting so that only the host can invite. A tap
 * records an event named after the action about to happen and then toggles the lock. The tap does
 * not set the switch; updateState does, on resume, on update and on every lock status change the
 * session reports. The row listens to the session only between resume and pause, and non-hosts do
 * not see it.
 */
package unnamed

import android.view.View
import com.alibaba.android.mozisdk.conf.ConfInfo
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.moban.interfaces.IPauseContext
import com.alibaba.android.teleconf.moban.interfaces.IResumeContext
import com.alibaba.android.teleconf.moban.interfaces.IUpdateParam
import com.alibaba.android.teleconf.widget.AbstractTeleConfView

class LockMeetingSettingView : SwitchSettingItemView(), IConfSession.ConfChangeListener {

    override fun initView(initContext: AbstractTeleConfView.InitContext) {
        super.initView(initContext)
        titleView.setText(R.string.dt_conf_only_host_can_invite)
        switchView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The event reflects the state before the toggle: a locked meeting logs
                // unlockMeeting, an unlocked one logs lockMeeting.
                if (ConfUtils.isConfLocked(session)) {
                    EventTracker2.trackEvent(updateExtra, "unlockMeeting", null)
                } else {
                    EventTracker2.trackEvent(updateExtra, "lockMeeting", null)
                }
                ConfViewActionHelper.toggleConfLock(session, false)
            }
        })
    }

    override fun resume(resumeContext: IResumeContext?) {
        super.resume(resumeContext)
        session?.addConfChangeListener(this)
        updateState(session)
    }

    override fun update(updateParam: IUpdateParam?) {
        super.update(updateParam)
        updateState(session)
    }

    override fun pause(pauseContext: IPauseContext?) {
        super.pause(pauseContext)
        // Removing the listener here pairs with the add in resume, so lock changes are not
        // delivered while paused.
        session?.removeConfChangeListener(this)
    }

    private fun updateState(session: IConfSession?) {
        // Hidden with GONE for non-hosts, so the row also takes no space.
        rootView.visibility = if (ConfUtils.isSelfHost(session, true)) View.VISIBLE else View.GONE
        switchView.setChecked(ConfUtils.isConfLocked(session))
    }

    override fun onBizTypeChange(oldBizType: String?, newBizType: String?) {
    }

    override fun onLockStatusChange(oldStatus: ConfInfo.LockStatus?, newStatus: ConfInfo.LockStatus?) {
        updateState(session)
    }
}
