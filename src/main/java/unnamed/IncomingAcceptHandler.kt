/*
 * Decides how to answer an incoming call once the session reports it accepted. start registers for
 * state changes on the current ConfEngine session and checks at once, every incoming state 20
 * checks again, and stop unregisters. The check needs audio permission, then tests the xpn,
 * float-video and float-audio accept flags in that order. It calls onAcceptAudio when the call is
 * audio-only or when canAcceptVideo refuses video.
 */
package unnamed

import com.alibaba.android.mozisdk.ConfEngine
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.mozi.v3.incoming.TeleIncomingViewState

/**
 * 处理接受电话的逻辑
 */
abstract class IncomingAcceptHandler(private val tag: String) : TeleIncomingViewState.ViewStateListener {

    private fun checkAcceptState() {
        val session: IConfSession? = ConfEngine.getInstance().confSession

        session ?: return
        val canAudio = FloatPermissionUtils.hasAudioPermission(ResourceUtils.getContext())
        if (!canAudio) {
            // 没有录音权限，无法自主接听
            Logger3.log(tag, "no audio permission")
            return
        }

        // Flags are read with codes 20, 21 and 22; xpn wins over float video, which wins over
        // float audio.
        val isXpnAccept = ConfSessionHolder.ConfSessionAccessor.from(session).isIncomingAccept(20)
        // float audio
        val isFloatAccept = ConfSessionHolder.ConfSessionAccessor.from(session).isIncomingAccept(21)
        // float video
        val isFloatVideoAccept = ConfSessionHolder.ConfSessionAccessor.from(session).isIncomingAccept(22)
        Logger3.log(
            tag,
            "accept state, xpn: $isXpnAccept, floatAudio: $isFloatAccept, floatVideo: $isFloatVideoAccept"
        )
        if (!isXpnAccept && !isFloatAccept && !isFloatVideoAccept) {
            return
        }
        // xpn接听
        if (isXpnAccept) {
            Logger3.log(tag, "accept by xpn")
            // The call counts as audio-only when it is neither a video call nor a video invite, so
            // a voice call accepted by xpn goes straight to onAcceptAudio.
            if (!ConfSessionUtils.isVideoCall(session) && !ConfSessionUtils.isVideoInvite(session)) {
                // 纯音频
                Logger3.log(tag, "accept by xpn audio")
                onAcceptAudio()
                return
            }
            if (!canAcceptVideo()) {
                Logger3.log(tag, "accept by xpn video but fallback to audio")
                onAcceptAudio()
                return
            }
            return
        }

        if (isFloatVideoAccept) {
            if (!canAcceptVideo()) {
                Logger3.log(tag, "accept by float video but fallback to audio")
                onAcceptAudio()
                return
            }
            Logger3.log(tag, "accept by float video")
            return
        }
        Logger3.log(tag, "accept by float audio")
        onAcceptAudio()
    }

    abstract fun onAcceptAudio(): Boolean
    /**
     * Returning false by default turns every video accept into an audio accept unless a subclass
     * overrides this.
     */
    open fun canAcceptVideo(): Boolean {
        return false
    }

    override fun onIncomingStateChange(state: Int) {
        when (state) {
            20 -> {
                checkAcceptState()
            }
        }
    }

    open fun start() {
        val session = ConfEngine.getInstance().confSession
        ConfSessionHolder.ConfSessionAccessor.from(session).addOnStateChangeListener(this)
        checkAcceptState()
    }

    open fun stop() {
        val session = ConfEngine.getInstance().confSession
        ConfSessionHolder.ConfSessionAccessor.from(session).removeOnStateChangeListener(this)
    }
}
