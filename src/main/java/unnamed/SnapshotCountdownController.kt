/*
 * Shows a snapshot countdown dialog while a snapshot task is previewing and removes it when the
 * task ends. When the task ends and the local user took the photo, it also opens the group photo
 * detail screen. It hears state changes only between registerListener and unregisterListener, and
 * it keeps the one dialog it created in countdownDialog.
 */
package unnamed

import android.content.Context
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.mozi.biz.groupphoto.GroupPhotoManager
import com.alibaba.android.teleconf.mozi.biz.groupphoto.SnapshotTask
import com.alibaba.android.teleconf.mozi.biz.groupphoto.ui.SnapshotCountdownContainerFragment

class SnapshotCountdownController(
    private val context: Context,
    private val fragmentManager: FragmentManager,
    private val confSession: IConfSession) : SnapshotTask.OnStateChangeListener {

    /**
     * When false, the Previewing state is ignored and no countdown is shown.
     */
    @JvmField
    var snapshotEnabled: Boolean = false

    private val groupPhotoManager = GroupPhotoManager.getInstance(confSession)
    private val snapshotTaskManager = SnapshotManager.obtain(confSession)

    private var countdownDialog: DialogFragment? = null

    fun registerListener() {
        snapshotTaskManager?.addStateListener(this)
    }

    fun unregisterListener() {
        snapshotTaskManager?.removeStateListener(this)
        dismissCountdown()
    }

    /**
     * Dismisses the dialog only while it is still attached, allowing state loss, but always clears
     * the reference so a later Previewing can create a new one.
     */
    private fun dismissCountdown() {
        val dialog = countdownDialog
        if (dialog != null) {
            if (dialog.isAdded) {
                dialog.dismissAllowingStateLoss()
            }
            countdownDialog = null
        }
    }

    override fun onSnapshotTaskStateChanged(state: SnapshotTask.State) {
        when (state) {
            SnapshotTask.State.Previewing -> {
                if (!snapshotEnabled) {
                    return
                }
                ConfAssert.check(
                    countdownDialog == null,
                    "SnapshotView.onSnapshotTaskStateChanged: UI management exception"
                )

                countdownDialog = SnapshotCountdownContainerFragment().apply {
                    show(
                        this@SnapshotCountdownController.fragmentManager,
                        SnapshotCountdownContainerFragment.TAG
                    )
                }
            }
            SnapshotTask.State.End -> {
                dismissCountdown()
                val photographerId = groupPhotoManager?.groupPhotoInfo?.photographerId
                // Only the photographer recorded in the group photo info is sent to the detail
                // screen.
                if (photographerId == confSession.self.uid) {
                    GroupPhotoDetailLauncher.launch(context)
                }
            }
            else -> {
            }
        }
    }
}
