/*
 * Sends a local broadcast with the conference status when the session is set and again when the
 * behavior terminates.
 */
package unnamed

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.android.mozisdk.conf.IConfSession

/**
 * 会议状态广播行为
 */
internal class TeleStatusBehavior : ConfBehavior() {
    override fun setSession(session: IConfSession) {
        super.setSession(session)
        broadcastStatus()
    }

    override fun terminate() {
        super.terminate()
        broadcastStatus()
    }

    private fun broadcastStatus() {
        val intent = Intent()
        intent.action = "com.alibaba.android.rimet.teleconf.status"
        // With no session or state, the intent is sent without the status extra. Otherwise the
        // extra is the state's ordinal, so its meaning depends on the enum's order.
        session?.state?.let {
            intent.putExtra("tele_conf_status", it.ordinal)
        }
        LocalBroadcastManager.getInstance(ResourceUtils.getContext()).sendBroadcast(intent)
    }
}
