/*
 * Links a conference session to XPN push state. Attaching a session registers this observer with
 * XpnPushManager and applies the policy at once, and each pushed message reapplies it. terminate
 * unregisters the observer.
 */
package unnamed

import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.mozi.statistics.xpnpush.TeleXpnEventListener

/**
 * 监听xpn消息，根据消息拒接会议或更新会议状态
 */
class TeleXpnEventObserver : ConfBehavior(), TeleXpnEventListener {

    companion object {
        private const val TAG = "TeleXpnEventObserver"
    }

    override fun setSession(confSession: IConfSession) {
        super.setSession(confSession)

        Logger3.log(
            TAG,
            "onCreate"
        )

        XpnPushManager.addListener(this)

        applyXpnPolicy()
    }

    override fun terminate() {
        super.terminate()

        Logger3.log(
            TAG,
            "onDestroy"
        )

        XpnPushManager.removeListener(this)
    }

    override fun onReceiveXpnMessage() {
        Logger3.log(
            TAG,
            "onReceiveXpnMessage"
        )
        applyXpnPolicy()
    }

    private fun applyXpnPolicy() {
        // Before a session is attached this does nothing. A null confId is checked as an empty
        // string.
        val session = session ?: return

        // Rejection wins: state 31 is set before reject is called, and the in-progress check is
        // skipped.
        if (XpnPushManager.isRejected(AccountHelper.getCurrentUid(), session.confId ?: "")) {
            Logger3.log(
                TAG,
                "reject by xpn"
            )
            ConfSessionHolder.ConfSessionAccessor.of(session).updateState(31)
            session.reject(
                ErrorCode.of(1)
            )
            return
        }

        val taskInProgress = XpnPushManager.isTaskInProgress(AccountHelper.getCurrentUid(), session.confId ?: "")

        // With no task in progress the state is left as it is, so 20 is never cleared here.
        if (taskInProgress) {
            ConfSessionHolder.ConfSessionAccessor.of(session).updateState(20)
        }
    }
}
