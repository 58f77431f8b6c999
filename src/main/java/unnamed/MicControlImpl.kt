/*
 * Decides and applies the local microphone state for one meeting session. resolveStateCause works
 * out why the mic should start closed, if it should, and both decorateJoinModel and onAppJoined
 * use it. toggleMic screens requests, deferring some opens through taskQueue, and applyMicState
 * switches the device, updates the self member and reports the change to the server. In large
 * meetings the open report comes back with a mic-open limit that may queue an automatic close. The
 * joined, lastSelfInitiated and reportedOpen fields carry state between these calls, and release
 * clears any queued tasks.
 */
package unnamed

import android.os.SystemClock
import com.alibaba.android.mozisdk.SessionConfig
import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.MicController
import com.alibaba.android.mozisdk.conf.service.ControlService
import com.alibaba.android.mozisdk.conf.service.ServiceEngineRestrict
import com.alibaba.android.mozisdk.conf.service.confrpc.model.JoinConfResultModel
import com.alibaba.android.mozisdk.conf.service.lazy.ServiceLoadRestrict
import com.alibaba.android.mozisdk.mozi.idl.models.MoziJoinConfModel
import com.alibaba.android.mozisdk.mozi.idl.models.MoziUserStatusChangeResultModel
import com.alibaba.android.mozisdk.utils.DDCallback
import com.alibaba.android.mozisdk.utils.DDLog

/**
 * 开关麦控制服务
 * 说明：
 * 1. 加入会议后，需要立即根据预设、业务开关麦策略，进行开关麦设置
 * 2. 申请开麦，需要检查开关麦权限
 */
@ServiceEngineRestrict(ServiceEngineRestrict.Scope.ALL)
@ServiceLoadRestrict(ServiceLoadRestrict.LoadScope.PRE)
class MicControlImpl(private val confSession: IConfSession) : MicController {
    private val tag = "MicControlServiceImpl"

    /**
     * Holds deferred tasks keyed by name; "mic_unmuted" is cancelled on every toggle, so only the
     * newest deferred open can remain.
     */
    private val taskQueue = PendingTaskQueue()
    private var joined = false
    /**
     * Whether the last real open-to-closed switch was requested by the user; null until the first
     * one.
     */
    private var lastSelfInitiated: Boolean? = null
    /**
     * Elapsed-time stamp of the newest report response handled, used to drop responses to older
     * requests.
     */
    private var lastCheckMicOpenLimit = 0L

    // 标记是否已经上报 reportSelfStatus
    private var reportedOpen = false

    override fun release() {
        taskQueue.clear()
    }

    override fun isMicOpen(): Boolean {
        return confSession.mediaControl.isMicOpen
    }

    override fun decorateJoinModel(model: MoziJoinConfModel?) {
        // The model is passed as null, so the large-meeting open limit is never considered here; 2
        // is sent when no cause closes the mic and 1 otherwise.
        model?.let { it.micStatus = if (resolveStateCause(null) == null) 2 else 1 }
    }

    /**
     * Checks run in fixed order and the first match wins: preset, business default, then for
     * non-hosts mute-all and the join-size threshold, and finally the open limit from the join
     * result.
     */
    private fun resolveStateCause(model: JoinConfResultModel?): ConfMember.StateCause? {
        // 预设
        val confPreset = confSession.confPreset
        if (confPreset != null && !confPreset.isMicOpen) {
            return ConfMember.StateCause.Self
        }
        // 业务开关麦策略
        val delegate = confSession.confBizDelegate
        if (delegate != null && !delegate.isMicDefaultOpen) {
            return ConfMember.StateCause.Mic_BizConfig
        }
        // 主持人不需要开关麦控制
        if (!confSession.self.isHost(true)) {
            // 全体静音
            val confInfo = confSession.confInfo
            if (ConfFlags.isAllMuted(confInfo.mediaFlag)) {
                return ConfMember.StateCause.Mic_MuteAll
            }
            // 大会入会静音
            val muteOnJoin = MicControlUtils.getMuteOnJoinLimit(confSession)
            var size: Int = confSession.sessionMembers.getMemberCount()
            // 不计入已在会中的自己
            if (confSession.self.attendState == ConfMember.AttendState.Active) {
                size--
            }
            // Example: with a threshold of 100 and 100 members counted, an Active self drops the
            // count to 99 and the mic stays open, while a self not yet Active leaves 100 and gives
            // Mic_JoinAuto.
            if (size >= muteOnJoin) {
                return ConfMember.StateCause.Mic_JoinAuto
            }
        }

        // 开麦限制
        val micOpenLimited = model?.micOpenLimited
        if (micOpenLimited != null && micOpenLimited && confSession.isLargeConf) {
            return ConfMember.StateCause.Mic_OpenLimit
        }
        // 默认打开
        return null
    }

    override fun onAppJoined(joinConfResultModel: JoinConfResultModel) {
        joined = true

        val self = confSession.self
        // A server status of 2 is read as open, matching the value decorateJoinModel sends.
        val serverMicStatus = self.serverMicStatus == 2
        val cause = resolveStateCause(joinConfResultModel)
        DDLog.d(tag, "MicControl onAppJoined")
        if (cause == null) {
            // 允许说话，用户打开麦克风
            toggleMic(true, MemberState(ConfMember.StateCause.Self, true, serverMicStatus))
        } else {
            // The third argument becomes state.enabled, which applyMicState treats as no status
            // report needed; it is true here only when the server's recorded status already
            // matches the target.
            val needReport = !serverMicStatus
            val self0 = (cause == ConfMember.StateCause.Self)
            toggleMic(false, MemberState(cause, self0, needReport))
        }
    }

    override fun toggleMic(isOpen: Boolean, state: MemberState) {
        val state0 = confSession.state
        if (state0 == IConfSession.ConfState.Ended) {
            DDLog.d(tag, "MicControl open mic not permitted, because conf is end")
            return
        }

        // 移除待执行的开麦任务
        taskQueue.cancel("mic_unmuted")

        // An open requested by someone else, while the mic is closed and the user closed it last,
        // is posted to the queue instead of being applied now.
        if (isOpen && !isMicOpen() && lastSelfInitiated == true && !state.self) {
            // 自己麦克风关闭，并且上次是自己关麦，并且此次他人开麦
            taskQueue.post(object : PendingTask("mic_unmuted") {
                override fun execute() {
                    applyMicState(isOpen, state)
                }
            })
        } else {
            applyMicState(isOpen, state)
        }
    }

    private fun applyMicState(isOpen: Boolean, state: MemberState) {
        DDLog.d(tag, "MicControl toggleMic, isOpen:" + isOpen + " cause:" + state.cause.name + " local:" + state.enabled + " self:" + state.self)
        // 按灰度配置打印开麦调用栈
        if (isOpen && confSession.sessionConfig.getProperty(SessionConfig.GrayKey.IS_DUMP_OPEN_MEDIA_STACK)) {
            DDLog.dumpStack()
        }
        // Before joining, the user's own choice is stored in the preset so resolveStateCause picks
        // it up at join time; the method still goes on to switch the device.
        if (!joined) {
            if (state.self) {
                confSession.confPreset?.isMicOpen = isOpen
            } else {
                ConfAssert.report("toggleMicNotJoin")
            }
            DDLog.d(tag, "MicControl app not Join, cause:" + state.cause.name)
        }
        // 入会后申请自己开麦，需要开麦权限
        if (joined && isOpen && state.self && !ConfFeatureUtils.canOpenMic(confSession)) {
            DDLog.d(tag, "MicControl open mic not permitted")
            return
        }

        // 当前麦克风状态和目标状态一样，并且无需同步状态，什么都不操作
        val micOpen = this.isMicOpen()
        // Skips when the mic is already in the target state and either no report is needed or the
        // last switch was reported.
        if (micOpen == isOpen && (state.enabled || reportedOpen)) {
            DDLog.d(tag, "MicControl toggleMic same, lastReport:" + this.reportedOpen)
            return
        }

        // 通知开关麦原因
        ConfSessionListener.getListener().onSessionFlagCause(confSession, isOpen, state.cause)

        // 记录最后一次关麦是否是自己
        if (!isOpen && micOpen) {
            // Recorded only on a real open-to-closed switch, which is what the deferral in
            // toggleMic tests.
            this.lastSelfInitiated = state.self
        }

        // 开关麦操作
        confSession.mediaControl.toggleMic(isOpen)
        confSession.self.setMicOpen(isOpen, state.cause)
        // A report is sent only after joining and only when state.enabled is false; every other
        // path clears reportedOpen.
        if (joined && !state.enabled) {
            // 大会中开麦，上报时检查开麦限制
            if (isOpen && confSession.isLargeConf) {
                val requestProps: Array<Int> = arrayOf(9)
                // 用于丢弃过期的回包
                val checkTime = SystemClock.elapsedRealtime()
                val param = ConfParamHolder(null, requestProps)
                // Reports the same property key as the plain reportSelfStatus(9) branch, with an
                // explicit value, so the response can carry the open limit.
                param.valueMap = mapOf(9 to 2)
                confSession.reportSelfStatus(param, object : DDCallback<Any> {
                    override fun onSuccess(data: Any?) {
                        val model = data as MoziUserStatusChangeResultModel?
                        if (checkTime < lastCheckMicOpenLimit) {
                            DDLog.d(tag, "MicControl reportSelfStatus with mic checkTime:$checkTime lastCheckMicOpenLimit:$lastCheckMicOpenLimit")
                            return
                        }
                        lastCheckMicOpenLimit = checkTime
                        if (model == null) {
                            DDLog.i(tag, "MicControl reportSelfStatus with mic MoziUserStatusChangeResultModel null!")
                            return
                        }

                        if (model.micOpenLimited == null) {
                            DDLog.i(tag, "MicControl reportSelfStatus with mic micOpenLimited null")
                        } else {
                            val micOpenNow = this@MicControlImpl.isMicOpen()
                            DDLog.i(tag, "MicControl reportSelfStatus with mic micOpenLimited:" + model.micOpenLimited + " isMicOpenNow:" + micOpenNow)
                            // Closes only if the mic is still open when the answer arrives; the
                            // queued close reuses the same state with enabled set true, so it does
                            // not report again.
                            if (true == model.micOpenLimited && micOpenNow) {

                                taskQueue.post(object : PendingTask("mic_open_limit") {
                                    override fun execute() {
                                        DDLog.i(tag, "MicControl micOpenLimited, close mic")
                                        state.enabled = true
                                        toggleMic(false, state)
                                    }
                                })
                            }
                        }
                    }

                    override fun onFail(failure: ErrorInfo2) {
                        DDLog.i(tag, "MicControl reportSelfStatus with mic onFail:$failure")
                    }
                })

            } else {
                confSession.reportSelfStatus(9)
            }

            // 标记已上报
            this.reportedOpen = true
        } else {
            this.reportedOpen = false
        }
        // A user's own close while holding a mic grant resets the mic_granted extension to "0".
        if (!isOpen && state.self && ConfFeatureUtils.isMicGranted(confSession)) {
            val service = confSession.getAPI<ControlService>(ControlService::class.java)
            service?.updateSelfExtension("mic_granted", "0", null)
        }
    }
}
