/*
 * Tracks the current user's group photo task in a conference: its server info, a client-side
 * State, and the listeners told of each state change. Info reaches updateGroupPhotoInfo from
 * syncLastGroupPhoto, StartCallback and CreateImageCallback. That method validates the info,
 * orders it by version, replaces the stored info (deleting the local files of replaced media) and
 * maps the server status to a State. It also arms or cancels a main-thread timeout that fails a
 * task still Collecting. Local image paths are built from the mediaId under the app's external
 * pictures directory.
 */
package com.alibaba.android.teleconf.mozi.biz.groupphoto

import android.os.Environment
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.service.confrpc.RpcHelper
import com.alibaba.android.mozisdk.utils.DDCallback
import com.alibaba.android.mozisdk.utils.RequestCallback
import com.alibaba.android.teleconf.sdk.idl.MoziCreateGroupPhotoImageResultModel
import com.alibaba.android.teleconf.sdk.idl.MoziGroupPhotoAppI
import com.alibaba.android.teleconf.sdk.idl.MoziGroupPhotoInfoModel
import com.alibaba.android.teleconf.sdk.idl.MoziQueryLastGroupPhotoModel
import com.alibaba.android.teleconf.sdk.idl.MoziQueryLastGroupPhotoResult
import com.alibaba.android.teleconf.sdk.idl.MoziStartGroupPhotoResultModel
import com.alibaba.doraemon.Doraemon
import java.io.File
import unnamed.BaseComponent
import unnamed.DoraemonLogger
import unnamed.ErrorInfo2
import unnamed.GroupPhotoFiles
import unnamed.LoadCallback
import unnamed.MainThreadHandler
import unnamed.ServiceFactory
import unnamed.SessionGrayFlags

class GroupPhotoManager: BaseComponent() {
    @JvmField
    var groupPhotoInfo: MoziGroupPhotoInfoModel? = null
    /**
     * StartCallback clears this on both success and failure.
     */
    var startPending: Boolean = false
    /**
     * CreateImageCallback clears this on both success and failure.
     */
    var createPending: Boolean = false
    /**
     * Stops a second queryLastGroupPhoto from being sent while one is outstanding.
     */
    private var syncPending: Boolean = false
    val rpc: MoziGroupPhotoAppI by lazy { ServiceFactory.get(MoziGroupPhotoAppI::class.java) }
    private val stateChangeListeners: MutableSet<OnGroupPhotoChangeListener> by lazy {
        mutableSetOf<OnGroupPhotoChangeListener>()
    }
    @JvmField
    var state = State.Init
    // Marks a still collecting task as failed once its effective duration has passed
    private val mShootingTimeoutRunnable: Runnable by lazy {
        Runnable {
            // The state is checked again because the task may have moved on. Clearing the info
            // also deletes the local files of its media.
            if (state === State.Collecting) {
                this@GroupPhotoManager.setGroupPhotoInfo(null)
                this@GroupPhotoManager.setState(State.Failed)
            }
        }
    }

    companion object {
        /**
         * These are the only server status codes updateGroupPhotoInfo accepts, and each one maps
         * to a State with that serverState.
         */
        private val AVAILABLE_GROUP_PHOTO_STATUS_CODE: List<Int> by lazy {
            listOf(0, 1, 2, 3)
        }

        @JvmStatic
        fun getInstance(confSession: IConfSession?): GroupPhotoManager? {
            // Returns null when the session's gray flag is off, so callers must handle a missing
            // manager.
            return if (SessionGrayFlags.isGroupPhotoInitiateEnabled(confSession)) {
                BaseComponent.obtain(confSession, GroupPhotoManager::class.java) as GroupPhotoManager?
            } else {
                null
            }
        }

        fun sharedDataDir(): File {
            return File(
                Doraemon.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "sharedata1"
            )
        }

        fun mediaFileName(mediaId: String): String {
            return "Dingtalk_conf_group_photo_$mediaId.jpg"
        }

        /**
         * For mediaId "abc" this gives <sharedDataDir>/Dingtalk_conf_group_photo_abc.jpg; null
         * info or a null mediaId gives null.
         */
        fun getLocalPath(info: MoziGroupPhotoInfoModel?): String? {
            if (info != null) {
                val mediaId = info.mediaId
                if (mediaId != null) {
                    return sharedDataDir().path + "/" + mediaFileName(mediaId)
                }
            }
            return null
        }
    }

    fun addListener(listener: OnGroupPhotoChangeListener) {
        if (!this.stateChangeListeners.contains(listener)) {
            this.stateChangeListeners.add(listener)
        }
    }

    fun removeListener(listener: OnGroupPhotoChangeListener) {
        this.stateChangeListeners.remove(listener)
    }

    /**
     * Local files are deleted only when the mediaId changes and the old one was set. For example,
     * going from m1 to null deletes m1's files, while keeping m1 keeps them.
     */
    private fun setGroupPhotoInfo(model: MoziGroupPhotoInfoModel?) {
        val previous = this.groupPhotoInfo
        this.groupPhotoInfo = model
        if (previous?.mediaId != model?.mediaId) {
            if (previous?.mediaId != null) {
                GroupPhotoFiles.deleteLocalFiles(previous)
            }
        }
    }

    fun setState(nowState: State) {
        val previous = this.state
        // Setting the same state does nothing: there is no log and no listener call.
        if (nowState !== previous) {
            this.state = nowState
            DoraemonLogger.logIfNotEmpty("GroupPhotoManager", "taskId = [" + this.groupPhotoInfo?.groupPhotoId + "], state.set: [" + previous + "] to [" + nowState + ']')
            // Listeners are called synchronously, each with the old and new state.
            for (listener in this.stateChangeListeners) {
                listener.onGroupPhotoStateChange(previous, nowState)
            }
        }
    }

    override fun onAttach(confSession: IConfSession) {
        super.onAttach(confSession)
    }

    fun syncLastGroupPhoto(syncDoneCallback: Runnable) {
        // When the state is past Init or a sync is already running, the callback runs at once
        // without a query, so each call runs its callback exactly once.
        if (state !== State.Init || syncPending) {
            syncDoneCallback.run()
        } else {
            syncPending = true
            val request = MoziQueryLastGroupPhotoModel()
            request.requestId = RpcHelper.generateRequestIdV3()
            request.conferenceId = mConfSession.confId
            request.photographerId = mConfSession.self.uid
            rpc.queryLastGroupPhoto(request, object : RequestCallback<Any>() {
                override fun onLoadSuccess(arg: Any?) {
                    val result = arg as MoziQueryLastGroupPhotoResult
                    syncPending = false
                    // Passing false for override means a stale version or a different task id is
                    // rejected here.
                    updateGroupPhotoInfo(result.groupPhotoInfo, false, false)
                    syncDoneCallback.run()
                }

                override fun onException(code: String?, reason: String?, cause: Throwable?) {
                    syncPending = false
                    DoraemonLogger.logIfNotEmpty("GroupPhotoManager", "queryLastGroupPhoto failed with: code = [$code], reason = [$reason]")
                    syncDoneCallback.run()
                }
            })
        }
    }

    fun updateGroupPhotoInfo(newInfo: MoziGroupPhotoInfoModel?, override: Boolean, requireVersion: Boolean) {
        // Info is dropped, with only a log line, if it is null or lacks an id, startTime, status,
        // duration or (when required) version. It is also dropped if its status is outside 0 to 3
        // or it belongs to another conference or photographer. State is left unchanged in those
        // cases.
        if (newInfo == null || newInfo.groupPhotoId.isNullOrEmpty() || newInfo.startTime == null || newInfo.status == null || !AVAILABLE_GROUP_PHOTO_STATUS_CODE.contains(newInfo.status) || requireVersion && newInfo.version == null || newInfo.effectiveDuration == null || mConfSession.confId != newInfo.conferenceId || mConfSession.self.uid != newInfo.photographerId) {
            DoraemonLogger.logIfNotEmpty("GroupPhotoManager", "Illegal data")
            return
        } else {
            val groupPhotoId = newInfo.groupPhotoId
            val nowData = groupPhotoInfo
            // Unless overriding, drop outdated versions and infos of another task
            if (nowData != null && !override) {
                val latestInfoVersion = nowData.version
                val thisInfoVersion = newInfo.version
                val nowTaskId = nowData.groupPhotoId
                // If the current version is 5, an incoming 5 or 4 is dropped and 6 passes. If
                // either version is null, this check is skipped.
                if (latestInfoVersion != null && thisInfoVersion != null && thisInfoVersion <= latestInfoVersion) {
                    DoraemonLogger.logIfNotEmpty("GroupPhotoManager", "Too late group info, latestInfoVersion = [" + this.groupPhotoInfo?.version + "], thisInfoVersion = [" + newInfo.version + ']')
                    return
                }
                // Info for a different task is dropped even when it is newer; only an override
                // call can switch to a new task.
                if (nowTaskId != groupPhotoId) {
                    DoraemonLogger.logIfNotEmpty("GroupPhotoManager", "Info id mismatch, nowTaskId = [$nowTaskId], newTaskId = [$groupPhotoId]")
                    return
                }
            }
        }

        // The info is replaced before the state changes, so listeners reading groupPhotoInfo see
        // the new info.
        setGroupPhotoInfo(newInfo)
        // Status 0 maps to Collecting, 1 to Collected, 2 to Merged and 3 to Failed.
        setState(State.fromServerState(newInfo.status!!))
        if (state === State.Collecting) {
            val timeout: Long = this.groupPhotoInfo!!.effectiveDuration!!
            // effectiveDuration is in seconds, and the delay counts from now, not from startTime:
            // 60 gives 60000 ms.
            MainThreadHandler.getHandler().postDelayed(this.mShootingTimeoutRunnable, timeout * 1000L)
        } else {
            // Any state other than Collecting cancels a pending timeout.
            MainThreadHandler.getHandler().removeCallbacks(this.mShootingTimeoutRunnable)
        }
    }

    override fun onRelease() {
        super.onRelease()
        MainThreadHandler.getHandler().removeCallbacks(this.mShootingTimeoutRunnable)
        GroupPhotoFiles.deleteLocalFiles(this.groupPhotoInfo)
    }

    interface OnGroupPhotoChangeListener {
        fun onGroupPhotoStateChange(oldState: State, nowState: State)
    }

    /**
     * Init, Empty and Merging have no server code, so fromServerState never returns them; they
     * come only from direct setState calls.
     */
    enum class State(val serial: Int, val serverState: Int?) {
        Init(0, null),
        Empty(1, null),
        Collecting(3, 0),
        Collected(4, 1),
        Merging(5, null),
        Merged(6, 2),
        Failed(-1, 3);

        companion object {
            fun fromServerState(serverState: Int): State {
                // first throws if nothing matches; the codes that pass validation, 0 to 3, all
                // match.
                return values().first { it.serverState == serverState }
            }
        }
    }

    /**
     * state holds the manager's state at the time of the request. On failure the manager moves to
     * Collected only if it is still in that same state.
     */
    class CreateImageCallback constructor(
        private val manager: GroupPhotoManager,
        private val state: State
    ) : LoadCallback<Any>() {

        override fun onLoadSuccess(arg: Any?) {
            val result: MoziCreateGroupPhotoImageResultModel = arg as MoziCreateGroupPhotoImageResultModel
            manager.createPending = false
            manager.updateGroupPhotoInfo(result.groupPhotoInfo, false, false)
        }

        override fun onException(code: String?, reason: String?, cause: Throwable?) {
            manager.createPending = false
            DoraemonLogger.logIfNotEmpty("GroupPhotoManager", "createGroupPhotoImage failed with: code = [" + code + "], reason = [" + reason + "], cause = [" + cause + "]")
            if (this.state === manager.state) {
                manager.setState(State.Collected)
            }
        }
    }

    class StartCallback constructor(
        private val manager: GroupPhotoManager,
        private val startTime: Long,
        private val callback: DDCallback<Any>
    ) : RequestCallback<Any>() {

        override fun onLoadSuccess(arg: Any?) {
            val result: MoziStartGroupPhotoResultModel = arg as MoziStartGroupPhotoResultModel
            manager.startPending = false
            // The info is built locally from the start response. Status 0 makes it Collecting, and
            // version 0 means any later server version of 1 or more counts as newer.
            val newGroupPhotoInfo = MoziGroupPhotoInfoModel()
            newGroupPhotoInfo.conferenceId = manager.mConfSession.confId
            newGroupPhotoInfo.groupPhotoId = result.groupPhotoId
            newGroupPhotoInfo.photographerId = manager.mConfSession.self.uid
            newGroupPhotoInfo.startTime = startTime
            newGroupPhotoInfo.effectiveDuration = result.effectiveDuration
            newGroupPhotoInfo.status = 0
            newGroupPhotoInfo.version = 0L
            // Passing true for override replaces any earlier task, though the info is still
            // validated.
            manager.updateGroupPhotoInfo(newGroupPhotoInfo, true, false)
            callback.onSuccess(result)
        }

        override fun onException(code: String?, reason: String?, cause: Throwable?) {
            manager.startPending = false
            DoraemonLogger.logIfNotEmpty("GroupPhotoManager", "queryLastGroupPhoto failed with: code = [$code], reason = [$reason]")
            // Only the reason text is passed on to the caller's failure callback.
            callback.onFail(ErrorInfo2.create(arrayOf(reason)))
        }
    }
}
