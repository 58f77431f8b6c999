/*
 * Holds two large-screen switches, user interaction and speaker-mode VAD, for the controller
 * obtained from BaseComponent.create with a session. Each real change is pushed to one registered
 * listener. The listener interface also declares a full-screen callback that this class never
 * calls.
 */
package com.alibaba.android.teleconf.mozi.largescreen

import com.alibaba.android.mozisdk.conf.IConfSession
import unnamed.BaseComponent
import unnamed.DoraemonLogger

class LargeScreenController : BaseComponent() {

    interface OnConfigChangedListener {

        fun onUserInteractionEnable(enable: Boolean)

        fun onFullScreen(enable: Boolean)

        fun onSpeakerModeVadEnable(enable: Boolean)
    }

    var configChangedListener: OnConfigChangedListener? = null

    var userInteractionEnabled = true
        set(value) {
            // Equality guard: both switches start true, so setting true again logs nothing and
            // sends no callback, and only an actual flip reaches the listener.
            if (value != field) {
                DoraemonLogger.logIfNotEmpty("FullScreenNodeSelector", "userInteractionEnable = [$value]")
                field = value
                configChangedListener?.onUserInteractionEnable(value)
            }
        }

    var speakerModeVadEnabled = true
        set(value) {
            if (value != field) {
                DoraemonLogger.logIfNotEmpty("FullScreenNodeSelector", "speakerModeVadEnable = [$value]")
                field = value
                configChangedListener?.onSpeakerModeVadEnable(value)
            }
        }

    fun setUserInteractionEnable(enable: Boolean) {
        userInteractionEnabled = enable
    }

    fun setSpeakerModeVadEnable(enable: Boolean) {
        speakerModeVadEnabled = enable
    }

    companion object {
        @JvmStatic
        fun getInstance(session: IConfSession?): LargeScreenController? {
            return create(session, LargeScreenController::class.java) as LargeScreenController?
        }
    }
}
