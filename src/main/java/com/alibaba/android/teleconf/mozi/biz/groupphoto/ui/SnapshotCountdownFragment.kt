/*
 * Runs a group-photo screen that shows a local camera preview, counts down to a shutter flash,
 * then shows the resulting photo for a short countdown. It reads the current conference session
 * once, at construction, and gets the camera helper, snapshot manager, running task and node
 * manager from it. onActivityCreated starts the preview countdown, and reaching zero advances the
 * task and plays the flash. When the task reports Resulting, the result countdown starts; its end
 * or a button tap advances the task again. onStart and onStop pair listener registration with
 * saving and restoring the camera state, and onStop also finishes a task still in Previewing or
 * Resulting.
 */
package com.alibaba.android.teleconf.mozi.biz.groupphoto.ui

import android.animation.ObjectAnimator
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.alibaba.android.dingtalk.userbase.UserEngineInterface
import com.alibaba.android.dingtalkbase.DingtalkBaseFragment
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView
import com.alibaba.android.moziapp.ui.MoziMemberItemView
import com.alibaba.android.mozisdk.ConfEngine
import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.MemberNodeManager
import com.alibaba.android.teleconf.mozi.biz.groupphoto.SnapshotTask
import java.io.File
import kotlin.math.min
import unnamed.ActivityUtils
import unnamed.AppResources
import unnamed.AssertUtils
import unnamed.DecoupledCameraActionHelper
import unnamed.MainHandler
import unnamed.ScaleControllerFactory
import unnamed.SnapshotManager
import unnamed.Dimens

class SnapshotCountdownFragment : DingtalkBaseFragment(), SnapshotTask.OnStateChangeListener {

    /**
     * Guards the one-time switch from preview to result image in updateUi; it is never reset, so
     * the switch happens once per fragment instance.
     */
    private var resultApplied: Boolean = false
    /**
     * Seconds left before the shutter; set to 6 in onActivityCreated and decremented by
     * countdownRunnable.
     */
    private var previewCountdown: Int = 0
    /**
     * Seconds left while the result shows; set to 4 when Resulting arrives and appended to the
     * button label.
     */
    private var resultCountdown: Int = 0
    /**
     * True between onResume and onPause; a Resulting state that arrives while this is false does
     * not start the result countdown.
     */
    private var resumed: Boolean = false

    /**
     * Null when there is no current conference; onActivityCreated then dismisses the parent
     * dialog.
     */
    private val session: IConfSession?

    private val cameraHelper: DecoupledCameraActionHelper?
    private val snapshotManager: SnapshotManager?
    private val snapshotTask: SnapshotTask?
    private val memberNodeManager: MemberNodeManager?

    private lateinit var titleView: TextView
    private lateinit var localStreamView: MoziMemberItemView
    private lateinit var maskView: View
    private lateinit var shutterAnimator: ObjectAnimator
    private lateinit var countDownTextView: TextView
    private lateinit var actionButton: TextView
    private lateinit var resultImageView: AvatarImageView

    
    /**
     * Run directly once, then re-posts itself each second; starting from 6 it shows 5 at once and
     * reaches 0 after five more seconds.
     */
    private val countdownRunnable: Runnable = object : Runnable {

        override fun run() {
            previewCountdown--
            countDownTextView.text = previewCountdown.toString()
            // At 0 it stops re-posting and hands over to triggerShutter.
            if (previewCountdown == 0) {
                triggerShutter()
            } else {
                MainHandler.getHandler().postDelayed(this, 1000L)
            }
        }
    }


    /**
     * Same pattern as countdownRunnable; starting from 4 it shows 3 at once and dismisses the
     * result three seconds later.
     */
    private val resultCountdownRunnable: Runnable = object : Runnable {
        
        override fun run() {
            resultCountdown--
            updateUi()
            if (resultCountdown == 0) {
                dismissResult()
            } else {
                MainHandler.getHandler().postDelayed(this, 1000L)
            }
        }
    }

    /**
     * Resolved at construction, so a fragment created before a session exists keeps these nulls
     * for its whole life.
     */
    init {
        session = ConfEngine.getInstance().currentSession
        cameraHelper = DecoupledCameraActionHelper.createHelper(session, DecoupledCameraActionHelper::class.java) as DecoupledCameraActionHelper?
        snapshotManager = SnapshotManager.obtain(session)
        snapshotTask = snapshotManager?.runningTask
        memberNodeManager = MemberNodeManager.fromSession(session)
    }

    override fun getLayoutResId(): Int = AppResources.LayoutRes.teleconf_fragment_snapshot_countdown

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //标题
        titleView = view.findViewById(AppResources.IdRes.title)
        //结果
        resultImageView = view.findViewById(AppResources.IdRes.result)
        resultImageView.visibility = View.GONE
        // Sized from the smaller side of the configured photo resolution, treated as dp; e.g.
        // 300x400 becomes 300 dp in pixels.
        snapshotTask?.params?.photoResolution?.let {
            resultImageView.setTFSImageSize(ActivityUtils.dipToPxFloat(view.context,
                    min(it.width, it.height).toFloat()).toInt())
        }

        //摄像头采集画面
        localStreamView = view.findViewById(AppResources.IdRes.preview)
        //快门遮罩
        maskView = view.findViewById(AppResources.IdRes.mask)
        // Mask alpha goes 0 to 1 to 0 over 600 ms at constant speed; started in triggerShutter and
        // cancelled in dismissResult.
        shutterAnimator = ObjectAnimator.ofFloat(
            maskView,
            View.ALPHA,
            0f,
            1f,
            0f
        ).apply {
            duration = 600L
            interpolator = LinearInterpolator()
        }
        //最上面的倒计时
        countDownTextView = view.findViewById(AppResources.IdRes.count_down)
        
        actionButton = view.findViewById(AppResources.IdRes.toggle_camera)
        actionButton.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                // Taps do nothing without a running task, and are ignored in states other than
                // Previewing and Resulting.
                val state = snapshotTask?.state ?: return
                when (state) {
                    SnapshotTask.State.Previewing -> {
                        //开关摄像头
                        val s = session ?: return
                        // The new state is the inverse of the session's current camera state,
                        // applied with the LocalOnly cause.
                        val newPreviewOpenState = !s.isCameraOpen
                        cameraHelper?.let {
                            it.getSession().toggleCamera(
                                newPreviewOpenState,
                                ConfMember.StateCause.LocalOnly
                            )
                        }
                        if (newPreviewOpenState) {
                            // Turning the camera on also calls switchCamera(true), as onStart does
                            // for an already open camera.
                            s.switchCamera(true)
                        }
                        // Refreshes the button label for the new camera state.
                        updateUi()
                    }
                    SnapshotTask.State.Resulting -> {
                        // A tap during the result ends it early, the same way the countdown
                        // reaching zero does.
                        dismissResult()
                    }
                    else -> {
                    }
                }
            }
        })
    }

    /**
     * Refreshes title and action button from the task's state; returns early without a task, and
     * in Previewing without a session.
     */
    private fun updateUi() {
        val state = snapshotTask?.state ?: return
        // States numbered before Resulting get the running title; Resulting and later get the end
        // title.
        val stateSn = with(SnapshotTask) { state.serialNumber }
        //标题
        if (stateSn < with(SnapshotTask) { SnapshotTask.State.Resulting.serialNumber }) {
            titleView.text = getString(AppResources.Ids.dt_conf_group_photo_snapshot_title)
        } else {
            titleView.text = getString(AppResources.Ids.dt_conf_group_photo_snapshot_title_end)
        }
        when (state) {
            SnapshotTask.State.Previewing -> {
                //拍照之前，按钮用来切换摄像头开启/关闭
                val s = session ?: return
                if (s.isCameraOpen) {
                    actionButton.text = getString(AppResources.Ids.dt_conf_group_photo_snapshot_camera_off)
                } else {
                    actionButton.text = getString(AppResources.Ids.dt_conf_group_photo_snapshot_camera_on)
                }
            }
            SnapshotTask.State.Resulting -> {
                // Label ends with the remaining seconds, e.g. " 3" after the first result tick.
                actionButton.text = getString(AppResources.Ids.dt_conf_room_i_known) + " " + resultCountdown
                //结果照片
                if (!resultApplied) {
                    resultApplied = true
                    //合影结果UI初始化
                    localStreamView.visibility = View.GONE
                    localStreamView.deactivate()
                    //结果照片
                    snapshotTask!!.uploadedMediaId?.let {
                        resultImageView.setImageURI(Uri.fromFile(File(it)))
                    }?: kotlin.run {
                        resultImageView.showAvatar(
                            UserEngineInterface.getInterfaceImpl().currentUserName,
                            UserEngineInterface.getInterfaceImpl().currentUserAvatar
                        )
                    }
                    resultImageView.visibility = View.VISIBLE
                }
            }
            else -> {

            }
        }
    }

    /**
     * Without a session the parent dialog is dismissed and the method returns before any preview
     * binding or countdown.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        //没有会议session时关闭弹窗
        session?:run{
            (parentFragment as DialogFragment?)?.dismissAllowingStateLoss()
            return
        }
        //本地摄像头采集视频
        localStreamView.initSession(session)
        localStreamView.setRenderScaleEnabled(false)
        localStreamView.setRoundCorner(true)
        localStreamView.setRadiusSize(
            Dimens.cornerRadius
        )
        localStreamView.setDecorViewStyle(2)
        // The preview is bound to the local user's master node.
        localStreamView.bindNode(memberNodeManager?.getMasterNode(session.getSelf()), null)
        localStreamView.render.setScaleController(ScaleControllerFactory.createFillScaleController())

        //最上面的倒计时
        previewCountdown = 6 //初始为6
        // Runs synchronously so the first value shows at once instead of a second later.
        countdownRunnable.run()
        //最上面的标题
        updateUi()
    }

    /**
     * Registers for state changes, then replays the running task's current state.
     */
    override fun onStart() {
        super.onStart()
        //快照配置监听
        snapshotManager?.addStateListener(this)
        snapshotManager?.runningTask?.state?.let {
            onSnapshotTaskStateChanged(
                it
            )
        }
        //记录进入时的摄像头状态
        cameraHelper?.let {
            // The helper's mode (its count of pages) must go 0 to 1 here and back to 0 in onStop;
            // any other value means two pages are driving the same helper.
            it.mode++
            AssertUtils.assertTrue(it.mode == 1, "ConfDecoupledCameraActionHelper: Parallel operation from pages")
            // Caches whether the camera was open on entry; onStop restores exactly this value.
            it.cachedVideoEnabled = it.getSession().isCameraOpen
            it.cachedVideoEnabled?.let { open ->
                it.updateCameraState(false, open)
            }
            if (it.getSession().isCameraOpen) {
                it.getSession().switchCamera(true)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        // Activates the preview only while it is visible, so after the result is shown it stays
        // inactive.
        if (localStreamView.visibility == View.VISIBLE) {
            localStreamView.activate()
        }
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        localStreamView.deactivate()
    }

    /**
     * Listener removal and both callback removals come before finishing the task, so no pending
     * tick or state callback reaches it afterwards.
     */
    override fun onStop() {
        super.onStop()
        //快照配置监听
        snapshotManager?.removeStateListener(this)
        //停止最上面的倒计时
        MainHandler.getHandler().removeCallbacks(countdownRunnable)
        MainHandler.getHandler().removeCallbacks(resultCountdownRunnable)
        //关闭当前快照配置
        val state = snapshotTask?.state
        // Only Previewing or Resulting tasks are finished here; other states are left as they are.
        if (state == SnapshotTask.State.Previewing || state == SnapshotTask.State.Resulting) {
            snapshotTask?.finish()
        }
        //恢复进入时的摄像头状态
        cameraHelper?.let {
            it.mode--
            AssertUtils.assertTrue(it.mode == 0, "ConfDecoupledCameraActionHelper: Parallel operation from pages")
            // Restores the cached camera state with the Rule cause; if nothing was cached, the
            // camera is left alone.
            it.cachedVideoEnabled?.let { open ->
                it.updateCameraState(true, open)
                it.getSession().toggleCamera(open, ConfMember.StateCause.Rule)
            }
        }
    }

    /**
     * 合影状态机接口回调
     */
    override fun onSnapshotTaskStateChanged(state: SnapshotTask.State) {
        // Only Resulting is handled; the countdown starts at 4 and its first tick runs
        // immediately.
        when(state) {
            SnapshotTask.State.Resulting -> {
                if (!resumed) {
                    return
                }
                resultCountdown = 4
                resultCountdownRunnable.run()
            }
            else -> {

            }
        }
    }

    /**
     * 结果倒计时结束或者点击按钮
     */
    private fun dismissResult() {
        // Removing the pending tick means the task is advanced once per dismissal, whether the
        // dismissal comes from the button or from the countdown.
        MainHandler.getHandler().removeCallbacks(resultCountdownRunnable)
        shutterAnimator.cancel()
        snapshotTask?.advanceState()
    }


    /**
     * 倒数到0秒，拍照
     */
    private fun triggerShutter() {
        // Drops any pending preview tick, advances the task, then starts the flash.
        MainHandler.getHandler().removeCallbacks(countdownRunnable)
        snapshotTask?.advanceState()
        shutterAnimator.start()
    }
    
    companion object
}
