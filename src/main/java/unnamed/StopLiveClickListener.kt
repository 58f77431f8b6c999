package unnamed

import android.content.DialogInterface
import com.alibaba.android.mozisdk.conf.IConfSession

/** "Stop" in the new host's live agreement dialog: the meeting's live stays stopped. */
class StopLiveClickListener(private val session: IConfSession?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val liveManager = ConfLiveManager.get(session)
        if (liveManager != null && !liveManager.isLiveStopped) {
            liveManager.stopLive()
        }
        dialog?.dismiss()
    }
}
