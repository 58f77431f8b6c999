package unnamed

import android.content.DialogInterface
import com.alibaba.android.mozisdk.conf.IConfSession

/** "Agree and continue" in the new host's live dialog: the host takes the agreement and the live starts again. */
class ContinueLiveClickListener(private val session: IConfSession?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val liveManager = ConfLiveManager.get(session)
        if (liveManager != null) {
            liveManager.agreed = true
            liveManager.startLive()
        }
        dialog?.dismiss()
    }
}
