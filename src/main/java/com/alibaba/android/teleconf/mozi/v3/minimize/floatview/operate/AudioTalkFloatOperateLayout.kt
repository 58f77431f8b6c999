/*
 * Shows a compact audio-call control inside a floating window. Incoming or outgoing calls show a
 * call-operate button, and running calls show a duration text instead. Button taps become accept,
 * reject, terminate or leave on the attached conference session. State changes reach the layout
 * only after show() registers it as a listener. show() starts a once-per-second duration ticker on
 * the main-thread handler, and hide() stops it.
 */
package com.alibaba.android.teleconf.mozi.v3.minimize.floatview.operate

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.mozisdk.conf.ConfPreset
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.utils.DDCallback
import com.alibaba.android.mozisdk.utils.DDLog
import com.alibaba.doraemon.androidutils.HandlerUtils

import unnamed.AppResources
import unnamed.AudioConfHelper
import unnamed.AudioDeviceManager
import unnamed.ConfPresetHolder
import unnamed.ErrorInfo2
import unnamed.ErrorCode
import unnamed.lazyU
import unnamed.StringUtils
import unnamed.ViewAttachHelper

class AudioTalkFloatOperateLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null) : LinearLayout(context, attrs), IConfSession.ConfStateListener, IFloatOperateContainer {

    private val callOperateLayout by lazyU {
        findViewById<FloatCallOperateLayout>(AppResources.IdRes.call_operate_layout)
    }

    private val durationView by lazyU {
        findViewById<TextView>(AppResources.IdRes.duration_text)
    }

    private val mainHandler = HandlerUtils.getMainLooperHandler()

    private var confSession: IConfSession? = null

    init {
        LayoutInflater.from(context)
            .inflate(AppResources.LayoutRes.layout_audio_talk_float_operate, this)
        // Incoming maps to accept and Call maps to hang up; any other call type is ignored.
        callOperateLayout?.setOnOperateListener { type ->
            when (type) {
                FloatCallOperateLayout.CallType.IncomingCall ->  acceptCall()
                FloatCallOperateLayout.CallType.Call ->  hangUp()
                else -> {}
            }
        }
    }

    private fun acceptCall() {
        confSession?.let {
            val confPresetHolder = ConfPresetHolder()
            // Accepts with camera off and with the audio type currently reported by the device
            // manager.
            confPresetHolder.setPreset(ConfPreset().apply {
                setAudioType(AudioDeviceManager.getInstance().getAudioType())
                setCameraOpen(false)
            })
            it.accept(confPresetHolder, AcceptCallback(this))
        }
    }

    private fun setCallType(callType: FloatCallOperateLayout.CallType) {
        callOperateLayout?.setCallType(callType)
    }

    /**
     * Only refreshes the views once; state changes are not received until show() adds the
     * listener.
     */
    override fun initConfSession(confSession: IConfSession) {
        this.confSession = confSession
        updateViewState()
    }

    private fun updateViewState() {
        val session = confSession ?: return

        // Running swaps the call button for the duration text; every other state does the reverse.
        if (session.state == IConfSession.ConfState.Running) {
            startDurationTimer()
            callOperateLayout?.let { ViewAttachHelper.setVisible(it, false) }
            durationView?.let { ViewAttachHelper.setVisible(it, true) }
        } else {
            callOperateLayout?.let { ViewAttachHelper.setVisible(it, true) }
            durationView?.let { ViewAttachHelper.setVisible(it, false) }
        }

        // Only Incoming and Calling set the button type, so other non-running states keep whatever
        // type was last set.
        if (session.state == IConfSession.ConfState.Incoming) {
            setCallType(FloatCallOperateLayout.CallType.IncomingCall)
        } else if (session.state == IConfSession.ConfState.Calling) {
            setCallType(FloatCallOperateLayout.CallType.Call)
        }
    }

    override fun onStateChange(
            confState: IConfSession.ConfState,
            confState1: IConfSession.ConfState) {
        updateViewState()
    }

    /**
     * Reposts itself every 1000 ms on the main handler, so it keeps running until removeCallbacks
     * is called.
     */
    private val durationTicker = object : Runnable{
        override fun run() {
            durationView?.text = AudioConfHelper.getDurationText(confSession)
            mainHandler.postDelayed(this, 1000)
        }
    }

    private fun startDurationTimer() {
        // Clearing first keeps repeated calls from stacking several tickers that would each
        // repost.
        mainHandler.removeCallbacks(durationTicker)
        if (confSession?.state == IConfSession.ConfState.Running) {
            durationTicker.run()
        }
    }

    /**
     * Must be paired with hide(), or the listener stays registered and the ticker keeps reposting.
     */
    override fun show() {
        confSession?.addConfStateListener(this)
        startDurationTimer()
    }

    override fun hide() {
        confSession?.removeConfStateListener(this)
        mainHandler.removeCallbacks(durationTicker)
    }

    override fun setVisibleListener(visibleListener: IFloatOperateContainer.VisibleListener) {
        // ignore
    }

    /**
     * Always reports visible; the visible listener above is never stored.
     */
    override fun isVisible(): Boolean {
        return true
    }

    private fun hangUp() {
        val session = confSession ?: return

        // An unanswered incoming call is rejected rather than left.
        if (session.state == IConfSession.ConfState.Incoming) {
            session.reject(ErrorCode.of(1))
            return
        }

        val user = session.self
        // A host ends the conference for everyone, while other participants only leave it.
        if (user.isHost) {
            session.terminate()
        } else {
            session.leave()
        }
    }

    /**
     * Holds a strong reference to the layout until the accept result arrives.
     */
    private class AcceptCallback(private val layout: AudioTalkFloatOperateLayout) : DDCallback<Any?> {

        override fun onSuccess(data: Any?) {
            DDLog.d(TAG, "join conf onSuccess: ")
            layout.updateViewState()
        }

        /**
         * A failed accept is only logged, so the views keep showing the incoming-call button.
         */
        override fun onFail(failure: ErrorInfo2) {
            DDLog.b(TAG, StringUtils.concat("user accept failed: ", ErrorInfo2.describe(failure)))
        }
    }

    companion object {
        private const val TAG = "AudioTalkFloatOperateLayout"
    }
}
