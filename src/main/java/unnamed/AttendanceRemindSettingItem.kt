/*
 * Shows a host-only switch for join and leave reminders and keeps the switch, a stored preference
 * and the session's attendance visibility in step. A lazily read feature flag picks one of two
 * modes. With the flag off, resume subscribes to the local member's role changes and to remote
 * value changes, pause unsubscribes, and each matching event re-derives visibility, checked state
 * and red dot. With the flag on, update hides the item and, if attendance is not yet hidden,
 * stores false and applies it to the session. A tap on the switch or the hint clears a shared red
 * dot.
 */
package unnamed

import android.view.View
import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.framework.extension.ValueExtension
import com.alibaba.android.teleconf.moban.interfaces.IPauseContext
import com.alibaba.android.teleconf.moban.interfaces.IResumeContext
import com.alibaba.android.teleconf.moban.interfaces.IUpdateParam
import com.alibaba.android.teleconf.widget.AbstractTeleConfView.InitContext

class AttendanceRemindSettingItem : SwitchSettingItemView(), ConfMember.StateChangeListener,
    ValueExtension.ValueChangeListener {

    /**
     * Evaluated once per item on first access, so a later flag change does not move an existing
     * item to the other mode.
     */
    private val remindEnabled: Boolean by lazy {
        ConferenceFeatureFlags.isPadConfLayoutOptimizeEnabled()
    }

    override fun initView(initContext: InitContext) {
        super.initView(initContext)

        iconView.text = ResourceUtils.getString(R.string.icon_nonotice)

        titleView.text = ResourceUtils.getString(R.string.dt_conf_join_leave_reminder_title)

        footnoteView.visibility = View.GONE

        switchView.setOnClickListener {
            // Rapid repeat taps are dropped before the red dot, preference or switch are touched.
            if (ViewUtils.isFastClick()) {
                return@setOnClickListener
            }

            clearAttendanceRedDot()
            refreshAttendanceRemind(this)

            // The stored value is the state before the flip below, so checked ends up meaning
            // false is stored: tapping an unchecked switch stores false, checks it and tracks
            // hideJoinLeaveToast.
            val isChecked: Boolean = switchView.isChecked
            // Without a session nothing is stored or applied, but the switch still flips and the
            // event is still tracked.
            if (session != null) {
                SettingPreferences.putBoolean("attendance_remind_visibility", isChecked)
                AttendanceHider.applyAttendanceVisibility(session!!)
            }
            switchView.isChecked = !switchView.isChecked
            if (switchView.isChecked) {
                EventTracker2.track("hideJoinLeaveToast")
            } else {
                EventTracker2.track("showJoinLeaveToast")
            }
        }

        hintView.setOnClickListener {
            clearAttendanceRedDot()
            refreshAttendanceRemind(this)
        }


    }

    override fun resume(resumeContext: IResumeContext?) {
        super.resume(resumeContext)

        // Pause checks the same flag, so listeners added here are removed there.
        if (!remindEnabled) {
            session?.self?.addStateChangeListener(this)
            session?.remoteExtension?.addValueChangeListener(this)

            updateSwitchState()
        }

    }

    override fun update(updateParam: IUpdateParam?) {
        super.update(updateParam)

        if (remindEnabled) {
            rootView.visibility = View.GONE

            // the item is not shown, so the stored reminder setting is pushed to the session here
            if (session != null && false == AttendanceHider.isAttendanceHidden(session!!)) {
                // Checked with false stored is the same pair that a tap on an unchecked switch
                // produces.
                switchView.isChecked = true

                SettingPreferences.putBoolean("attendance_remind_visibility", false)
                AttendanceHider.applyAttendanceVisibility(session!!)
            }
        }

    }

    override fun pause(pauseContext: IPauseContext?) {
        super.pause(pauseContext)

        if (!remindEnabled) {
            session?.self?.removeStateChangeListener(this)
            session?.remoteExtension?.removeValueChangeListener(this)
        }

    }

    private fun isSelfHost(): Boolean {
        return session?.self?.isHost(true) == true
    }

    private fun updateSwitchState() {
        // Non-hosts never see the item; role events re-run this, so visibility follows host
        // status.
        rootView.visibility = if (isSelfHost()) View.VISIBLE else View.GONE
        // Checked means attendance is hidden, as the click and update set it.
        switchView.isChecked = AttendanceHider.isAttendanceHidden(session)

        updateRedDot()
    }

    private fun updateRedDot() {
        redDotView.visibility = if (ConfFeatureHelper.isRedDotCleared()) View.GONE else View.VISIBLE
    }

    override fun onStateChange(event: ConfMember.StateChangeEvent?) {
        if (event?.type == ConfMember.StateType.Role) {
            updateSwitchState()
        }
    }

    override fun onValueChange(key: String?, oldValue: String?, newValue: String?) {
        if (key == "hide_attendance_remind") {
            updateSwitchState()
        }
    }

    companion object {

        private fun refreshAttendanceRemind(item: AttendanceRemindSettingItem) {
            item.updateRedDot()
        }

        private fun clearAttendanceRedDot() {
            // The flag is set once; later taps leave it as it is.
            if (!ConfFeatureHelper.isRedDotCleared()) {
                ConfFeatureHelper.markRedDotCleared()
            }
        }
    }
}
