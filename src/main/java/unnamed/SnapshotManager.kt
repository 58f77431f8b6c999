/*
 * Tracks the snapshot task running for a conference session and passes each task state change on
 * to registered listeners. Instances come from obtain, which returns null when the group-photo
 * gray flag is off for the session. When a task reports End, the running task is cleared. On
 * destroy the task is finished and cleared, and all SnapshotUploader work is cancelled.
 */
package unnamed

import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.mozi.biz.groupphoto.SnapshotTask

/**
 * 快照处理逻辑
 */
class SnapshotManager : BaseComponent(), SnapshotTask.OnStateChangeListener {

    /**
     * Lazy, so the list is only made on the first add, remove or dispatch.
     */
    private val listeners = lazy { mutableListOf<SnapshotTask.OnStateChangeListener>() }

    @JvmField
    var runningTask: SnapshotTask? = null

    private fun getListeners() = listeners.value

    fun addStateListener(listener: SnapshotTask.OnStateChangeListener) {
        getListeners().also {
            // Duplicates are skipped, so each listener hears each state once.
            if (!it.contains(listener)) {
                it.add(listener)
            }
        }
    }

    fun removeStateListener(listener: SnapshotTask.OnStateChangeListener) {
        getListeners().remove(listener)
    }

    fun setRunningTask(task: SnapshotTask?) {
        TraceLog.mark("SnapshotManager.runningTask.set")
        runningTask = task
    }

    override fun onSnapshotTaskStateChanged(newState: SnapshotTask.State) {
        // Listeners run before runningTask is cleared on End, so they can still read the task.
        getListeners().forEach {
            it.onSnapshotTaskStateChanged(newState)
        }
        // The task id is logged before End clears runningTask.
        DoraemonLogger.logIfNotEmpty(TAG, "onSnapshotTaskStateChanged: task = [${runningTask?.params?.snapshotTaskId}], now = [$newState]")
        when (newState) {
            SnapshotTask.State.End -> {
                setRunningTask(null)
            }
            else -> Unit
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The task is finished while the reference still exists, then cleared.
        runningTask?.finish()
        setRunningTask(null)
        SnapshotUploader.cancelAll()
    }

    companion object {
        private const val TAG = "SnapshotManager"

        @JvmField
        val validStatuses = lazy {
            listOf(0)
        }

        @JvmStatic
        fun obtain(bizSession: IConfSession?): SnapshotManager? {
            if (!SessionGrayFlags.isGroupPhotoResponseEnabled(bizSession)) return null
            return BaseComponent.obtain(bizSession, SnapshotManager::class.java)
        }
    }

}
