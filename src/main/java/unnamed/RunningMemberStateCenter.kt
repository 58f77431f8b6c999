/*
 * Turns conference member state changes into notices, dialogs, layout changes and the recording
 * indicator. onMemberEvent dispatches on the event type. It fetches user profiles through the nick
 * callbacks for screen sharing and for joins or leaves, shows dialogs or host notices on role
 * changes, and updates the notify manager for the local mic and camera. Join and active notices
 * are skipped above a member threshold unless limitEnabled is false. The recording views and
 * drawable are created lazily and dropped on hide.
 */
package unnamed

import com.alibaba.android.moziapp.extra.DisplayModeManager
import com.alibaba.android.moziapp.extra.FocusManager
import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.utils.DDLog
import com.alibaba.android.teleconf.mozi.dialog.CancelCohostConfirmDialog
import com.alibaba.android.teleconf.mozi.dialog.SetToCohostConfirmDialog
import android.view.View
import android.widget.ImageView
import java.io.IOException

/**
 * 会议中[ConfMember]状态改变的处理流程封装
 */
class RunningMemberStateCenter(
    private val session: IConfSession?,
    private val rootView: View?
) {

    /**
     * Computed on the first screen publish with display mode on, then reused. When either gray
     * switch is on, focus goes to the node from ActingNodeFinder rather than to the member.
     */
    private val useFocusLazy = lazy {
        (ConfGrayUtils.isMemberChantToNodeEnabled(session) || SessionGrayFlags.isCancelAllSeeHimEnabled(
            session
        )
                )
    }
    var limitEnabled: Boolean = true
    /**
     * Read once at construction. A value of zero or below disables the limit.
     */
    private var memberThreshold = ConferenceFeatureFlags.getEntryConfToastLimit()

    fun onMemberEvent(event: ConfMember.StateChangeEvent) {
        when (event.type ?: return) {
            ConfMember.StateType.Mic -> {
                val member = event.member
                if (member.isSelf) { // 自己记忆麦克状态
                    // Only the local member's mic is tracked. Its own change records the open
                    // state, while a change by someone else passes true when the mic is now
                    // closed.
                    if (event.cause == ConfMember.StateCause.Self) {
                        NotifyManager.getInstance().updateSelfMic(member.isMicOpen)
                    } else if (event.cause == ConfMember.StateCause.Other) {
                        NotifyManager.getInstance().updateOtherMic(!member.isMicOpen)
                    }
                }
            }
            ConfMember.StateType.Camera -> {
                val member = event.member
                if (member.isSelf && event.cause == ConfMember.StateCause.Self) {
                    NotifyManager.getInstance().updateSelfCamera(member.isCameraOpen)
                }
            }
            ConfMember.StateType.Publish -> {
                val member = event.member
                if (member.publishState == ConfMember.PublishState.ScreenPublished) { // 屏幕共享时提示共享者昵称
                    ConfMemberCallbacks.fetchUserProfile(event.member, ScreenNickCallback())
                    // Gallery mode and focus apply only with display mode enabled. The sharer's
                    // nick is fetched either way.
                    if (ConfUtils.isDisplayModeEnabled(session)) {
                        DisplayModeManager.getInstance(session)?.setDisplayMode(
                            DisplayModeManager.DisplayMode.Gallery)
                        if (useFocusLazy.value) {
                            FocusManager.getInstance(session)
                                ?.setFocusedNode(
                                    ActingNodeFinder.findActingNode(
                                        session,
                                        event.member,
                                        DefaultMemberNodePriority()
                                    )
                                )
                        } else {
                            FocusManager.getInstance(session)?.focusedMember = event.member
                        }
                    }
                }
            }
            ConfMember.StateType.Attend -> {
                val member = event.member
                if (!member.isSelf) {
                    // Only other members' joins and leaves fetch a profile, and only within the
                    // member limit. The callback then chooses the join or leave notice.
                    if (member.attendState == ConfMember.AttendState.Active || member.attendState == ConfMember.AttendState.Leaved) {
                        if (!isOverMemberLimit()) {
                            ConfMemberCallbacks.fetchUserProfile(event.member, AttendNickCallback(event))
                        }
                    }
                }
            }
            ConfMember.StateType.Role -> {
                val member = event.member
                // Removal from cohost shows the cancel dialog to the local member. This branch is
                // checked before the running-state test, so it applies in any session state.
                if (member.isSelf && !event.member.isHost(true) &&
                    "cohost_remove" == event.attributes2?.get("change_scene")
                ) {

                    CancelCohostConfirmDialog.showCancelCohostConfirm(rootView?.context)
                } else {
                    // Other role changes are shown only while the session is running. The local
                    // member gets a host or cohost confirmation, and other members are announced
                    // only when they become host.
                    if (session?.state == IConfSession.ConfState.Running) {
                        if (event.member.isSelf) {
                            if (event.member.isHost) {
                                SetToHostConfirmDialog.showSetToHostConfirm(rootView?.context)
                            } else if (event.member.isCohost) {
                                SetToCohostConfirmDialog.showSetToCohostConfirm(rootView?.context)
                            }
                        } else {
                            if (event.member.isHost) {
                                NotifyManager.getInstance().notifyHostChanged(event.member)
                            }
                        }
                    }
                }
            }
            ConfMember.StateType.Recording -> {
                val member = event.member
                // A stop re-checks the whole member list, so the indicator stays on while any
                // other member is still recording.
                if (member.isRecording) {
                    showRecording()
                } else {
                    updateRecordingIndicator()
                }
            }
            else -> {
            }
        }
    }

    fun updateRecordingIndicator() {
        if (hasRecordingMember()) {
            showRecording()
        } else {
            hideRecording()
        }
    }

    /**
     * Shows an active nick notice for an already active member, under the same member limit as
     * attend events. A null member or any other state does nothing.
     */
    fun onMemberAttend(member: ConfMember?) {
        if (member?.attendState == ConfMember.AttendState.Active) {
            if (isOverMemberLimit()) {
                return
            }
            ConfMemberCallbacks.fetchUserProfile(member, ActiveNickCallback())
        }
    }

    private fun isOverMemberLimit(): Boolean {
        if (!limitEnabled) { // 不做限制，直接返回false
            return false
        }
        if (memberThreshold <= 0) {
            return false
        }
        // With the flag on, the count comes from ConfMemberChecks; otherwise it comes from the
        // full member list, where a null list counts as not over. For example, a threshold of 50
        // gives true for 51 members and false for 50.
        return if (ConferenceFeatureFlags.isInvokeFrequentOptimizeEnabled()) {
            ConfMemberChecks.countMembers(session) > memberThreshold
        } else {
            val list = session?.getMemberList(null)
            list != null && list.size > memberThreshold
        }
    }

    // 会议录制指示灯逻辑 ---------------------------------------------------------------------
    var recordingDrawable: AnimatedDrawable? = null
    private var recordingView: View? = null
    private var recordingIcon: ImageView? = null
    /**
     * The views are looked up only while recordingView is null, so a layout without them is
     * searched again on each show.
     */
    private fun findRecordingViews() {
        if (recordingView == null) {
            recordingView = rootView?.findViewById(IdResources.lyt_conf_recording)
            recordingIcon = rootView?.findViewById(IdResources.iv_conf_recording)
        }
    }

    private fun showRecording() {
        findRecordingViews()
        try {
            // The drawable is reused until hideRecording clears it. An IOException while loading
            // is logged, and the container is still shown.
            if (recordingDrawable == null) {
                recordingDrawable = AnimatedDrawable(
                    AppContext.getInstance().application.resources,
                    DrawableResources.conf_recording
                )
            }
            recordingIcon?.setImageDrawable(recordingDrawable)
            recordingDrawable?.start()
        } catch (e: IOException) {
            DDLog.e(TAG, StringUtils.concat("showConfRecording error: ", e.message))
        }
        recordingView?.visibility = View.VISIBLE
    }

    private fun hideRecording() {
        recordingView?.visibility = View.GONE
        recordingDrawable?.stop()
        recordingDrawable = null
    }

    private fun hasRecordingMember(): Boolean {
        val memberList = session?.getMemberList(null)
        memberList?.forEach {
            if (it.isRecording) {
                return true
            }
        }
        return false
    }

    companion object {
        private const val TAG = "TeleRunningMemberStateCenter"
    }

}
