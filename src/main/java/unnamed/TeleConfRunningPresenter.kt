/*
 * Presenter for a running conference screen. It subscribes to members, conference state, media
 * flags, remote extension values, screencast, audio devices, and either the all-watch extra or a
 * focus command receiver. It turns those events into view refreshes and NotifyManager toasts. init
 * must run first because it stores the session every other method reads, and destroy removes the
 * subscriptions init made. Volume and recording helpers are created on first use and then reused,
 * and a local toggle_fullscreen broadcast switches the view to full screen.
 */
package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.android.moziapp.extra.AllWatchListener
import com.alibaba.android.moziapp.extra.DisplayModeManager
import com.alibaba.android.mozisdk.audio.AbstractAudioDevice
import com.alibaba.android.mozisdk.audio.AudioDeviceListener
import com.alibaba.android.mozisdk.conf.AudioType
import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.service.ScreencastService
import com.alibaba.android.mozisdk.framework.extension.ValueExtension
import com.alibaba.android.mozisdk.utils.DDLog
import com.alibaba.android.teleconf.mozi.presenter.TeleConfRunningContract

class TeleConfRunningPresenter : BasePresenter2<TeleConfRunningContract.View>(),
    TeleConfRunningContract.Presenter, IConfSession.MemberListener, IConfSession.ConfStateListener,
    IConfSession.MediaStateListener, ScreencastService.ScreencastObserver, AudioDeviceListener,
    ValueExtension.ValueListener, AllWatchListener {
    private var session: IConfSession? = null
    private var commandReceiver: ConfCommandHandler? = null
    private var volumeController: VolumeChecker? = null
    private var recordingController: RunningMemberStateCenter? = null
    /**
     * The value is evaluated on first access to isAllWatchSupported and then fixed, so init and
     * destroy take the same branch. That first access happens in init after session is stored.
     */
    private val allWatchLazy = lazy {
        SessionGrayFlags.isCancelAllSeeHimEnabled(session)
    }

    override fun init(session: IConfSession) {
        this.session = session
        // 成员监听
        this.session?.addMemberListener(this)
        // 会议状态监听
        this.session?.addConfStateListener(this)
        // 会议媒体状态监听
        this.session?.addMediaStateListener(this)
        //监听远程扩展参数的改变
        this.session?.remoteExtension?.addValueListener(this)

        // All-watch sessions get focus changes through onAllWatchChange. Other sessions use
        // FocusMemberListener as a command receiver, which is kept in commandReceiver so destroy
        // can unregister it.
        if (isAllWatchSupported) {
            AllWatchSessionExtra.fromSession(this.session)?.addAllWatchListener(this)
        } else {
            commandReceiver = FocusMemberListener()
            this.session?.registerCommandReceiver(commandReceiver)
        }

        AudioDeviceManager.getInstance().addAudioDeviceListener(this)
        this.session?.screencastService?.addScreencastObserver(this)

        // 注册全屏切换接收器
        fullscreenReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if ("toggle_fullscreen" == intent.action) {
                    proxyView.toggleFullScreen()
                }
            }
        }
        // The receiver is kept in fullscreenReceiver so destroy can unregister the same instance,
        // and only the toggle_fullscreen action is filtered in.
        val filter = IntentFilter("toggle_fullscreen")
        LocalBroadcastManager.getInstance(proxyView.activity)
            .registerReceiver(fullscreenReceiver as BroadcastReceiver, filter)
        // When the camera is downgraded, a toast is shown once per init.
        val limitCameraClosed: Boolean = ConfFeatureUtils.isCameraDowngrade(session)
        if (limitCameraClosed) {
            DDLog.i(TAG, "checkCameraDowngrade: $limitCameraClosed")
            // 受限强制关闭摄像头
            NotifyManager.getInstance().commonNotify(ResourceIds3.StringIds.dt_mozi_limit_close_camera_toast)
        }
    }

    override fun destroy() {
        session?.removeMemberListener(this)
        session?.removeConfStateListener(this)
        session?.removeMediaStateListener(this)
        if (isAllWatchSupported) {
            AllWatchSessionExtra.fromSession(this.session)?.removeAllWatchListener(this)
        } else {
            commandReceiver?.let {
                session?.unregisterCommandReceiver(it)
            }
        }

        AudioDeviceManager.getInstance().removeAudioDeviceListener(this)
        session?.screencastService?.removeScreencastObserver(this)
        session?.remoteExtension?.removeValueListener(this)
        if (fullscreenReceiver != null) {
            LocalBroadcastManager.getInstance(proxyView.activity).unregisterReceiver(fullscreenReceiver!!)
        }
    }

    /**
     * 大家都在看状态改变
     */
    override fun onAllWatchChange(oldState: AllWatchState?, newState: AllWatchState?) {
        // A matching uid, including both being null, means focus did not move, so nothing is
        // announced.
        if (oldState?.member?.uid == newState?.member?.uid) {
            return
        }
        // A new member is announced as focused, and the old member is announced as unfocused only
        // when focus is cleared: A to B notifies B with true, and A to none notifies A with false.
        if (newState?.member != null) {
            NotifyManager.getInstance().notifyMemberFocus(newState.member, true)
        } else if (oldState?.member != null) {
            NotifyManager.getInstance().notifyMemberFocus(oldState.member, false)
        }
    }

    override fun checkPhoneVolume() {
        // Created once with the stored session and reused on later checks.
        if (volumeController == null) {
            volumeController = VolumeChecker(session)
        }
        volumeController?.checkVolume()
    }

    private var fullscreenReceiver: BroadcastReceiver? = null

    override fun checkConfRecording() {
        ensureRecordingController()
        recordingController?.updateRecordingIndicator()
    }

    override fun showGuideIfNeed(displayMode: DisplayModeManager.DisplayMode?) {
    }

    /**
     * Shared by checkConfRecording and the member callbacks, so one RunningMemberStateCenter holds
     * the recording state for the view.
     */
    private fun ensureRecordingController() {
        if (recordingController == null) {
            recordingController = RunningMemberStateCenter(
                session,
                proxyView.fragmentView
            )
        }
    }

    override fun resume() {
        super.resume()
        // Until a recording check or member event has created the controller, resume starts no
        // drawable.
        recordingController?.recordingDrawable?.start()
    }

    override fun pause() {
        super.pause()
        recordingController?.recordingDrawable?.pause()
    }

    override fun onMemberAdd(member: ConfMember?) {
        proxyView.updateDisplayMode()

        ensureRecordingController()
        recordingController?.onMemberAttend(member)
    }

    /**
     * Removal only refreshes the display mode and does not update the recording state.
     */
    override fun onMemberRemove(member: ConfMember?) {
        proxyView.updateDisplayMode()
    }

    override fun onMemberStateChange(stateChangeEvent: ConfMember.StateChangeEvent?) {
        // Events without a member are dropped before the controller is created or the screen-share
        // focus is refreshed.
        if (stateChangeEvent?.member != null) {
            ensureRecordingController()
            recordingController?.onMemberEvent(stateChangeEvent)
            proxyView.refreshScreenShareFocus()
        }
    }

    override fun onScreencastChange(isScreencasting: Boolean) {
        proxyView.refreshLocalScreenSharingTips()
    }

    override fun onValueChange(key: String?, value: String?) {
        // 白板配置变化
        if ("whiteBoardEnable" == key || "whiteBoardUrl" == key) {
            proxyView.updateConfExtension(session)
        }
    }

    /**
     * 会议状态变化
     */
    override fun onStateChange(oldState: IConfSession.ConfState?, newState: IConfSession.ConfState?) {
        // On Ended, a toast from ConfEndReason is shown only when a self member exists and the end
        // code is not 0. The activity finishes in either case.
        if (newState == IConfSession.ConfState.Ended) {
            // 会议结束默认的提示
            if (session?.self != null && (session == null || session?.getEndedCode() != 0)) {
                NotifyManager.getInstance().commonStringNotify(ConfEndReason.getEndText(session))
            }
            proxyView.activity?.finish()
        }
    }

    /**
     * 会议媒体状态变化
     */
    override fun onConfMediaFlagChange(oldFrag: Int, newFlag: Int) {
        if (proxyView.activity != null) {
            // The work runs on the UI thread and only bit 0 of the flags matters. For example,
            // 0x02 to 0x03 turns the bit on and, if self is host, notifies enabled as true, while
            // 0x01 to 0x03 notifies nothing.
            proxyView.activity.runOnUiThread(Runnable {
                // 媒体标志最低位变化时提示
                if ((oldFrag and 0x01) != (newFlag and 0x01)) {
                    if (session != null && session!!.self != null) {
                        val notifyManager = NotifyManager.getInstance()
                        val enabled = (newFlag and 0x01) != 0
                        if (session!!.self.isHost(true)) {
                            notifyManager.notifyHostState(enabled)
                        }
                    }
                }
            })
        }
    }

    /**
     * 音频设备切换
     * @param device
     */
    override fun onAudioDeviceChange(device: AbstractAudioDevice?) {
        // Devices without a name produce no notification.
        device?.deviceName?.let { NotifyManager.getInstance().notifyAudioDeviceChange(it) }
    }

    override fun onAudioTypeChange(audioType: AudioType?, stateCause: ConfMember.StateCause?) {
    }

    override fun onAudioDeviceAvailable(device: AbstractAudioDevice?) {
    }

    override fun onAudioDeviceUnavailable(device: AbstractAudioDevice?) {
    }

    /**
     * Reads through allWatchLazy, so SessionGrayFlags is queried once per presenter.
     */
    private val isAllWatchSupported: Boolean by allWatchLazy

    companion object {
        private const val TAG = "TeleConfRunningPresenter"
    }
}
