/*
 * Keeps one recording task's offline audio on local storage and feeds it to the upload path file
 * by file. An event listener, subscribed for the task in the constructor, sets flags, clears or
 * reassigns the uploader and sends follow-up events, so each finished upload can trigger the next.
 * readDataUpload pulls the head file through getFile, which refills the in-memory queue from the
 * uploader when it is empty, and removeFile later deletes that head and bumps the uploaded count
 * in the database. A null uploader marks the upload path as free. onDestroy unsubscribes the
 * listener and drops all shared state.
 */
package unnamed

import android.content.ContentValues
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.dingtalk.flashminutes.offline.event.IOfflineFlashMinutesEventListener
import com.alibaba.dingtalk.flashminutes.offline.event.OfflineFlashMinutesEventCode
import com.alibaba.dingtalk.flashminutes.offline.offlinerecord.callback.IOfflineFlashMinutesLocalFileService
import com.alibaba.dingtalk.flashminutes.offline.offlinerecord.callback.IOfflineFlashMinutesLocalMemoryPercentageCallback
import com.alibaba.doraemon.utils.CommonUtils
import java.io.File
import java.util.LinkedList

class OfflineFlashMinutesFileManager(private var taskId: Long?) :
    IOfflineFlashMinutesLocalFileService {
    /**
     * Last event code the listener received; it is overwritten at the start of every event.
     */
    private var eventCode: OfflineFlashMinutesEventCode? = OfflineFlashMinutesEventCode.STATUS_OK
    private var eventListener: IOfflineFlashMinutesEventListener? = null
    private var percentageCallback: IOfflineFlashMinutesLocalMemoryPercentageCallback? = null
    private var fileStore: LocalFileStore? = null
    private var storageDir: File? = null
    private var uploader: LocalFileUploadManager? = null
    /**
     * Queue of files waiting to be sent. Its head is the file being uploaded: getFile returns it
     * and removeFile deletes and dequeues it.
     */
    private var pendingFiles: LinkedList<File>? = null
    /**
     * Last ratio sent to the percentage callbacks; PercentageUpdateTask sets it equal to
     * uploadPercentage on each run.
     */
    private var lastPercentage = 0f
    private var uploadPercentage = 0f
    private var percentageCallbacks: ArrayList<IOfflineFlashMinutesLocalMemoryPercentageCallback>? =
        null
    /**
     * Nullable flag read through getNetworkStatus, where only true counts as online. onDestroy
     * sets it to null so it reads as offline.
     */
    private var networkStatus: Boolean? = true
    /**
     * Starts false, so readDataUpload sends nothing until setUploadPortStatus(true) is called.
     */
    private var uploadPortStatus: Boolean? = false
    /**
     * Set while the queued files are being uploaded after recording has stopped. It decides
     * whether a finished upload schedules a percentage update.
     */
    private var uploadingStatus: Boolean? = false
    private val dataOperate = FlashMinutesDataSource()
    /**
     * Filled from taskId each time an event arrives. Every database update in this class pairs it
     * with whereClause.
     */
    private var whereArgs: Array<String>? = null
    /**
     * Selection on the fm_task_id column with one placeholder, so updates touch only this task's
     * row.
     */
    private val whereClause: String = StringConcatUtils.concat(
        arrayOf(
            "fm_task_id",
            "=?"
        )
    )

    init {
        // Events drive the upload state machine. Resume frees the uploader and starts the next
        // step. Data events start a read and upload. A finished upload frees the uploader and
        // loops while files remain. Stop events clear or refresh the task's stored state.
        eventListener = IOfflineFlashMinutesEventListener { eventCode, data, errorMsg ->
            this@OfflineFlashMinutesFileManager.eventCode = eventCode
            taskId?.let { whereArgs = arrayOf(it.toString()) }
            when (eventCode) {
                OfflineFlashMinutesEventCode.STATUS_RECORD_RESUME_SUCCESS -> {
                    // Clearing the uploader makes isUploadTaskFree true, so the next data event is
                    // not treated as busy.
                    setUploadManagerUsable()
                    // Under the V2 storage config the flow first asks for the OGG head upload.
                    // Otherwise it goes straight to uploading data by port.
                    if (FlashMinutesConfig.isLocalOfflineMemoryV2()) {
                        taskId?.let {
                            OfflineFlashMinutesServices.ServiceAccessor.obtainEventService(it)
                                .sendOfflineFlashMinutesEvent(OfflineFlashMinutesEventCode.STATUS_UPLOAD_OGG_HEAD)
                        }
                    } else {
                        taskId?.let {
                            OfflineFlashMinutesServices.ServiceAccessor.obtainEventService(it)
                                .sendOfflineFlashMinutesEvent(OfflineFlashMinutesEventCode.STATUS_UPLOAD_DATA_BY_PORT)
                        }
                    }
                }

                OfflineFlashMinutesEventCode.STATUS_UPLOAD_AUDIO_DATA -> {
                    // Opens tracking step "3". STATUS_OFFLINE_RECORD closes it again when the
                    // device drops offline.
                    FlashMinutesTracker.startStep("3")
                    networkStatus = true
                    taskId?.let {
                        OfflineFlashMinutesServices.ServiceAccessor.obtainRecordServerService(it)
                            .startRecord(1)
                    }
                    FlashMinutesLogger.log(
                        "OfflineFlashMinutesLocalMemoryServiceManager",
                        "OfflineFlashMinutesLocalMemoryServiceManager start record"
                    )
                }

                // Both upload triggers share the same read path. It only sends data when the
                // network and port flags are both true.
                OfflineFlashMinutesEventCode.STATUS_UPLOAD_DATA_BY_PORT, OfflineFlashMinutesEventCode.STATUS_UPLOAD_DATA_BY_MANAGER -> readDataUpload()
                OfflineFlashMinutesEventCode.STATUS_OFFLINE_RECORD -> {
                    // Going offline clears both flags that readDataUpload checks, so pending files
                    // stay on disk until the flags are set again.
                    networkStatus = false
                    uploadPortStatus = false
                    setUploadManagerUsable()
                    FlashMinutesErrorReporter.commitEventCode("0800")
                    FlashMinutesTracker.endStep("3")
                }

                OfflineFlashMinutesEventCode.STATUS_UPLOAD_DATA_DONE -> {
                    val unifyStatisticsModel =
                        FlashMinutesTracker.getUnifyStatisticsModel(FlashMinutesTracker.statisticsName)
                    if (unifyStatisticsModel != null) {
                        // Counts one more transferred unit in the shared statistics model, if one
                        // exists under the tracker's current name.
                        unifyStatisticsModel.transferSize++
                    }
                    setUploadManagerUsable()
                    // This re-sends STATUS_UPLOAD_DATA_BY_PORT after each completed upload, which
                    // makes the listener loop until hasFile finds the task folder empty. The
                    // uploader was just cleared, so isUploadTaskFree is normally true here.
                    if (hasFile() && isUploadTaskFree()) {
                        taskId?.let {
                            OfflineFlashMinutesServices.ServiceAccessor.obtainEventService(it)
                                .sendOfflineFlashMinutesEvent(OfflineFlashMinutesEventCode.STATUS_UPLOAD_DATA_BY_PORT)
                        }
                    }
                    // The percentage is recalculated only during the post-recording upload phase
                    // that getFile enters.
                    if (uploadingStatus!!) {
                        schedulePercentageUpdate()
                    }
                }

                OfflineFlashMinutesEventCode.STATUS_RECORD_STOP_SUCCESS -> {
                    taskId?.let {
                        // Drops the cached OGG head entries for this task so the shared map does
                        // not keep them after the recording stops.
                        val oggHeadList = OggUtils.oggHeadMap[it]
                        oggHeadList?.clear()
                        OggUtils.oggHeadMap.remove(it)
                    }
                    // Reset order: flags first, then the database row is cleared and deleted on
                    // the db thread group, then the task folder is deleted from disk.
                    uploadingStatus = false
                    setUploadManagerUsable()
                    uploadPortStatus = false
                    clearUploadStatus()
                    deleteTaskFiles()
                    // Other components listen for this local broadcast to refresh their uploading
                    // indicator.
                    LocalBroadcastManager.getInstance(ResourceUtils.getContext())
                        .sendBroadcast(Intent("com.flash.minutes.set.uploading.status"))
                    FlashMinutesTracker.succeed()
                }

                OfflineFlashMinutesEventCode.STATUS_RECORD_STOP_UPLOADING -> {
                    //状态更新，需要重新记录一下状态
                    updateTaskRecord()
                    LocalBroadcastManager.getInstance(ResourceUtils.getContext()).sendBroadcast(
                        Intent("com.flash.minutes.set.uploading.status")
                    )
                }

                else -> {}
            }
        }
        // Subscription needs a non-null taskId. With a null taskId the listener is never
        // registered and no events reach this instance.
        eventListener?.let {
            taskId?.let { taskIdValue ->
                OfflineFlashMinutesServices.ServiceAccessor.obtainEventService(taskIdValue)
                    .subcribeOfflineFlashMinutesEvent(it)
            }
        }
        // The file store is created eagerly here. saveAs* recreate it if stopSaveDataTask has set
        // it to null.
        fileStore = LocalFileStore()
        refreshStorageDir()
        // After each progress report, this callback ends the offline session for the task once
        // hasFile reports no files left.
        percentageCallback = object : IOfflineFlashMinutesLocalMemoryPercentageCallback {
            override fun callback(percentage: Float) {
                FlashMinutesLogger.log(
                    "OfflineFlashMinutesLocalMemoryServiceManager",
                    "OfflineFlashMinutesLocalFileServiceManager percentage: $percentage"
                )
                if (!hasFile()) {
                    taskId?.let {
                        OfflineFlashMinutesServices.ServiceAccessor.obtainRecordServerService(it)
                            .endOfflineFlashMinutes()
                    }
                }
            }
        }
        // Registered like any external callback, so it receives every value PercentageUpdateTask
        // sends out.
        registerPercentageCallback(percentageCallback)
    }

    /**
     * Stores the task's total file count and marks it as uploading while files remain.
     */
    private fun updateTaskRecord() {
        // Runs on the db thread group. It reads the task row, then writes the file total and
        // upload flag back into the same row.
        ThreadGroupManager.getThreadGroup("flash_minutes_normal_thread_group_db").start {
            val contentValues = ContentValues()
            var allFileNum = 0
            taskId?.let {
                val offlineFlashMinutes =
                    dataOperate.readFlashMinutes(it)
                // The total is the larger of the row's stored startTime and the number of entries
                // in the task folder. For example, startTime 5 with 7 files on disk gives 7.
                allFileNum =
                    offlineFlashMinutes.startTime.toInt().coerceAtLeast(countTaskFiles())
            }
            contentValues.put("fm_all_files_num", allFileNum)
            // fm_upload_status is set to 1 only while files remain. removeFile only increments the
            // uploaded count when this flag is 1.
            if (hasFile()) {
                contentValues.put("fm_upload_status", 1)
            }
            // Uses whereArgs from the most recent event to target this task's row.
            dataOperate.updateFlashMinutes(contentValues, whereClause, whereArgs)
        }
    }

    /**
     * Appends string audio data to the file named after taskId inside the store's directory,
     * creating that file when none matches. Empty data or a null taskId returns early. A null
     * taskId also records failure 0814.
     */
    override fun saveAsLocalStringData(localAudioData: String?, taskId: Long?) {
        if (localAudioData == null || localAudioData.isEmpty()) {
            FlashMinutesLogger.log(
                "OfflineFlashMinutesLocalMemoryServiceManager",
                "OfflineFlashMinutesLocalMemoryServiceManager saveAsLocalData: localAudioData value invalid"
            )
            return
        }
        if (taskId == null) {
            FlashMinutesLogger.log(
                "OfflineFlashMinutesLocalMemoryServiceManager",
                "OfflineFlashMinutesLocalMemoryServiceManager saveAsLocalData: taskId value invalid"
            )
            FlashMinutesTracker.fail(errorCode = "0814")
            return
        }
        if (fileStore == null) {
            fileStore = LocalFileStore()
        }
        fileStore?.let {
            if (localAudioData.isNotEmpty()) {
                val storageFile = it.directory
                // A directory path that exists but is not a folder is cleared through the store
                // before listing.
                if (storageFile != null && !storageFile.isDirectory) {
                    it.clearFile()
                }
                try {
                    val taskIdFileList = it.directory?.listFiles()
                    // An empty or unlistable directory means this is the first chunk, so a new
                    // task file is created and the data goes into it.
                    if (taskIdFileList == null || taskIdFileList.isEmpty()) {
                        FlashMinutesLogger.log(
                            "OfflineFlashMinutesLocalFileStoreManager",
                            "OfflineFlashMinutesLocalFileStoreManager saveData: taskIdFileList isNullOfEmpty"
                        )
                        it.createTaskFile(taskId)
                        LocalFileStore.writeData(
                            localAudioData,
                            it.taskFile?.absolutePath,
                            taskId
                        )
                    } else {
                        // Each entry whose name exactly equals the taskId text receives the data,
                        // for example "42" for task 42. hasTaskFile then stops a duplicate file
                        // from being created.
                        for (file: File? in taskIdFileList) {
                            if (file!!.name == taskId.toString()) {
                                LocalFileStore.writeData(localAudioData, file.absolutePath, taskId)
                                it.hasTaskFile = true
                            }
                        }
                        // The hasTaskFile flag is stored on the file store, so it still holds from
                        // earlier calls that used the same store.
                        if (!it.hasTaskFile) {
                            it.createTaskFile(taskId)
                            LocalFileStore.writeData(
                                localAudioData,
                                it.taskFile?.absolutePath,
                                taskId
                            )
                        }
                    }
                } catch (e: Exception) {
                    // Write failures are logged and reported as 0814, and the chunk is dropped
                    // without a retry.
                    FlashMinutesLogger.log(
                        "OfflineFlashMinutesLocalFileStoreManager",
                        CommonUtils.getStackMsg(e)
                    )
                    FlashMinutesTracker.fail(errorCode = "0814")
                }
                return
            }
            FlashMinutesLogger.log(
                "OfflineFlashMinutesLocalFileStoreManager",
                "saveData : localAudioData or taskId value invalid"
            )
        }
    }

    /**
     * Byte-array version of the save path. The difference is that a new task file is created only
     * while the audio recorder reports isRecording, so chunks that arrive after recording stops go
     * only into an existing matching file.
     */
    override fun savaAsLocalByteArrayData(localAudioData: ByteArray?, taskId: Long?) {
        if (localAudioData == null) {
            FlashMinutesLogger.log(
                "OfflineFlashMinutesLocalMemoryServiceManager",
                "OfflineFlashMinutesLocalMemoryServiceManager saveAsLocalData: localAudioData value invalid"
            )
            return
        }
        if (taskId == null) {
            FlashMinutesLogger.log(
                "OfflineFlashMinutesLocalMemoryServiceManager",
                "OfflineFlashMinutesLocalMemoryServiceManager saveAsLocalData: taskId value invalid"
            )
            FlashMinutesTracker.fail(errorCode = "0814")
            return
        }
        if (fileStore == null) {
            fileStore = LocalFileStore()
        }
        fileStore?.let {
            val storageFile = it.directory
            // Same guard as the string path: a non-folder directory path is cleared first.
            if (storageFile != null && !storageFile.isDirectory) {
                it.clearFile()
            }
            try {
                val taskIdFileList = it.directory?.listFiles()
                // The file is created from an empty directory only while recording is active.
                // Otherwise control falls to the branch that looks for an existing match.
                if (taskIdFileList.isNullOrEmpty() && OfflineFlashMinutesServices.ServiceAccessor.obtainAudioRecordManager().isRecording) {
                    FlashMinutesLogger.log(
                        "OfflineFlashMinutesLocalFileStoreManager",
                        "OfflineFlashMinutesLocalFileStoreManager saveData: taskIdFileList isNullOfEmpty"
                    )
                    it.createTaskFile(taskId)
                    LocalFileStore.writeData(
                        localAudioData, it.taskFile?.absolutePath, taskId
                    )
                } else {
                    // taskIdFileList may be null here when recording is off, so the scan is
                    // skipped and no file is written.
                    taskIdFileList?.let { files ->
                        for (file: File? in files) {
                            if (file!!.name == taskId.toString()) {
                                LocalFileStore.writeData(localAudioData, file.absolutePath, taskId)
                                it.hasTaskFile = true
                            }
                        }
                    }
                    // Creates the task file only if no existing entry matched and recording is
                    // still active.
                    if (!it.hasTaskFile && OfflineFlashMinutesServices.ServiceAccessor.obtainAudioRecordManager().isRecording) {
                        it.createTaskFile(taskId)
                        LocalFileStore.writeData(
                            localAudioData,
                            it.taskFile?.absolutePath,
                            taskId
                        )
                    }
                }
            } catch (e: Exception) {
                FlashMinutesLogger.log(
                    "OfflineFlashMinutesLocalFileStoreManager",
                    CommonUtils.getStackMsg(e)
                )
                FlashMinutesTracker.fail(errorCode = "0814")
            }
        }
    }

    /**
     * Dropping the store stops nothing on disk. The next save call creates a fresh store.
     */
    override fun stopSaveDataTask() {
        fileStore = null
    }

    /**
     * Runs on a thread group named per task. It creates an uploader, which marks the path as busy,
     * and then uploads one file: the head returned by the local file service's getFile.
     */
    override fun readDataUpload() {
        ThreadGroupManager.getThreadGroup("flash_minutes_normal_thread_group_file$taskId").start {
            if (taskId == null) {
                FlashMinutesLogger.log(
                    "OfflineFlashMinutesLocalMemoryServiceManager",
                    "OfflineFlashMinutesLocalMemoryServiceManager readDataUpload: taskId value invalid"
                )
                FlashMinutesTracker.fail(errorCode = "0819")
                return@start
            }
            // Creating the uploader makes isUploadTaskFree false. setUploadManagerUsable is what
            // clears it again, for example when STATUS_UPLOAD_DATA_DONE arrives.
            uploader = LocalFileUploadManager()
            // With no files, the uploader is dropped again so the path reads as free.
            if (!hasFile()) {
                FlashMinutesLogger.log(
                    "OfflineFlashMinutesLocalMemoryServiceManager",
                    "OfflineFlashMinutesLocalMemoryServiceManager readDataUpload: has no file"
                )
                uploader = null
                return@start
            }
            // Both flags must be true. Otherwise the uploader stays assigned and nothing is sent
            // until an event frees it.
            if (getNetworkStatus() && getUploadPortStatus()) {
                uploader?.let {
                    val taskIdValue = taskId
                    if (taskIdValue == null) {
                        FlashMinutesLogger.log(
                            "OfflineFlashMinutesLocalFileUploadManager",
                            "uploadData: taskId value invalid"
                        )
                        return@start
                    }
                    // prepare runs only when the uploader has no upload state yet.
                    if (it.uploadState == null) {
                        it.prepare()
                    }
                    try {
                        // The file type is chosen by name. A name ending in "byte" is read as raw
                        // bytes and sent through uploadByteArrayData, and any other name is read
                        // as text and sent through uploadStringData.
                        OfflineFlashMinutesServices.ServiceAccessor.obtainLocalFileService(
                            taskIdValue
                        ).getFile()?.let { file ->
                            if (file.name.endsWith("byte", false)) {
                                // The whole file is read into memory before it is sent.
                                val buffer = file.readBytes()
                                OfflineFlashMinutesServices.ServiceAccessor.obtainRecordServerService(
                                    taskIdValue
                                ).uploadByteArrayData(buffer)
                            } else {
                                val text = file.readText()
                                OfflineFlashMinutesServices.ServiceAccessor.obtainRecordServerService(
                                    taskIdValue
                                ).uploadStringData(text)
                            }
                        }
                    } catch (e: Exception) {
                        FlashMinutesLogger.log(
                            "OfflineFlashMinutesLocalFileUploadManager",
                            CommonUtils.getStackMsg(e)
                        )
                        FlashMinutesTracker.fail(errorCode = "0815")
                    }
                }
            }
        }
    }

    /**
     * Appends to the tail, so files are uploaded in the order they were added. The queue is
     * created on first use.
     */
    override fun addFile(file: File) {
        if (pendingFiles == null) {
            pendingFiles = LinkedList()
        }
        pendingFiles?.addLast(file)
    }

    /**
     * Called after the head file has been uploaded. It bumps the uploaded count in the task row,
     * deletes the head file or folder from disk, and then dequeues it.
     */
    override fun removeFile() {
        ThreadGroupManager.getThreadGroup("flash_minutes_normal_thread_group_file$taskId").start {
            FlashMinutesLogger.log(
                "OfflineFlashMinutesLocalMemoryServiceManager",
                "OfflineFlashMinutesLocalFileServiceManager removeFile"
            )
            // An empty queue means nothing is in flight, so neither the database nor the disk is
            // touched.
            if (pendingFiles.isNullOrEmpty()) {
                return@start
            }
            val dataSource = FlashMinutesDataSource()
            taskId?.let {
                val offlineFlashMinutes =
                    dataSource.readFlashMinutes(it)
                // The count is bumped only when the row is marked as uploading, which happens when
                // updateTaskRecord stored fm_upload_status 1.
                if (offlineFlashMinutes != null && offlineFlashMinutes.uploadStatus == 1) {
                    val contentValues = ContentValues()
                    // endTime is used as the uploaded-file count. For example, 3 becomes 4 and is
                    // written to fm_uploaded_files_num.
                    offlineFlashMinutes.endTime += 1
                    contentValues.put(
                        "fm_uploaded_files_num",
                        offlineFlashMinutes.endTime
                    )
                    dataOperate.updateFlashMinutes(contentValues, whereClause, whereArgs)
                }
            }
            // A failed delete is reported as 0820, but the file is still dequeued below, so it is
            // not retried.
            pendingFiles?.let {
                val first = it.first
                if (first != null && !deleteFileTree(
                        first
                    )
                ) {
                    FlashMinutesErrorReporter.reportOfflineRecord("0820")
                }
            }
            pendingFiles?.removeFirst()
        }
    }

    /**
     * Returns the head of the queue without removing it. Repeated calls give the same file until
     * removeFile runs.
     */
    override fun getFile(): File? {
        // The queue is refilled only when it is empty, and only if the task folder still has
        // entries on disk.
        if (pendingFiles.isNullOrEmpty()) {
            if (!hasFile()) {
                return null
            }
            if (uploader == null) {
                uploader = LocalFileUploadManager()
            }
            // A fresh queue is handed to uploader.upload together with the taskId, and later reads
            // take their files from it.
            pendingFiles = LinkedList()
            uploader?.upload(taskId, pendingFiles)
            // Once recording has stopped, this switches to the upload phase: it stores the file
            // total and sets uploadingStatus so completed uploads schedule percentage updates.
            if (!OfflineFlashMinutesServices.ServiceAccessor.obtainAudioRecordManager()
                    .isRecording
            ) {
                updateTaskRecord()
                uploadingStatus = true
            }
        }
        // 校验文件是否存在
        pendingFiles?.let { files ->
            val first = files.first
            // A head that no longer exists on disk is dropped, and null is returned for this call.
            // The next call looks at the new head.
            if (first != null && !first.exists()) {
                files.removeFirst()
                return null
            }
        }
        return pendingFiles?.first // 始终返回当前待处理的第一个文件
    }

    /**
     * Size of the in-memory queue only, not of the files on disk.
     */
    override fun getFileListSize(): Int {
        return pendingFiles?.size ?: 0
    }

    /**
     * A null uploader means no read and upload is in progress.
     */
    override fun isUploadTaskFree(): Boolean {
        return uploader == null
    }

    /**
     * Clearing the uploader lets the next data event start a new readDataUpload cycle.
     */
    override fun setUploadManagerUsable() {
        uploader = null
    }

    /**
     * The storage path is fetched again whenever the cached one no longer refers to a folder.
     */
    private fun refreshStorageDir() {
        storageDir = StorageDirProvider.getStorageDir()
    }

    /**
     * Looks in the storage directory for the folder named after taskId and reports whether it has
     * any entries. For example, a folder "42" holding 2 files returns true for task 42.
     */
    override fun hasFile(): Boolean {
        // Refreshes the cached directory first if the path stopped being a folder.
        if (storageDir != null && !storageDir!!.isDirectory) {
            refreshStorageDir()
        }
        val storedFiles = storageDir?.listFiles()
        if (storedFiles.isNullOrEmpty()) {
            return false
        }
        // Returns at the first entry whose name matches. With no match, or a null taskId, the
        // result is false.
        for (file: File? in storedFiles) {
            if (file!!.name == taskId?.toString()) {
                return file.listFiles().isNotEmpty()
            }
        }
        return false
    }

    /**
     * Null, which onDestroy sets, counts as offline.
     */
    override fun getNetworkStatus(): Boolean {
        return networkStatus == true
    }

    override fun setNetworkStatus(networkStatus: Boolean) {
        this.networkStatus = networkStatus
    }

    /**
     * Deletes a file or a whole folder tree depth first. The result is the outcome of deleting the
     * top-level entry only, and the results for children are ignored.
     */
    private fun deleteFileTree(file: File): Boolean {
        if (file.isDirectory) {
            val children = file.listFiles()
            // An empty folder is deleted directly, without walking it.
            if (children.isNullOrEmpty()) {
                return com.alibaba.wireless.security.aopsdk.replace.java.io.File.delete(file)
            }
            // Children go first, because a folder can only be deleted once it is empty.
            for (child in children) {
                deleteFileTree(child)
            }
            return com.alibaba.wireless.security.aopsdk.replace.java.io.File.delete(file)
        } else if (file.exists()) {
            return com.alibaba.wireless.security.aopsdk.replace.java.io.File.delete(file)
        }
        // A path that does not exist yields false, which callers report as a failed delete.
        return false
    }

    /**
     * Only an explicit true enables uploading in readDataUpload.
     */
    override fun getUploadPortStatus(): Boolean {
        return uploadPortStatus == true
    }

    override fun setUploadPortStatus(uploadPortStatus: Boolean) {
        this.uploadPortStatus = uploadPortStatus
    }

    /**
     * Null reads as false here, although the listener reads the field directly.
     */
    override fun getUploadingStatus(): Boolean {
        return uploadingStatus == true
    }

    override fun setUploadingStatus(uploadingStatus: Boolean) {
        this.uploadingStatus = uploadingStatus
    }

    /**
     * Null callbacks and callbacks already in the list are ignored, so each callback is notified
     * at most once per update.
     */
    override fun registerPercentageCallback(offlineFlashMinutesLocalMemoryPercentageCallback: IOfflineFlashMinutesLocalMemoryPercentageCallback?) {
        if (percentageCallbacks == null) {
            percentageCallbacks = ArrayList()
        }
        if (percentageCallbacks != null && !percentageCallbacks!!.contains(
                offlineFlashMinutesLocalMemoryPercentageCallback
            ) && offlineFlashMinutesLocalMemoryPercentageCallback != null
        ) {
            percentageCallbacks!!.add(offlineFlashMinutesLocalMemoryPercentageCallback)
        }
    }

    /**
     * Removing a callback that was never registered has no effect.
     */
    override fun unRegisterPercentageCallback(offlineFlashMinutesLocalMemoryPercentageCallback: IOfflineFlashMinutesLocalMemoryPercentageCallback?) {
        if (offlineFlashMinutesLocalMemoryPercentageCallback != null && percentageCallbacks != null) {
            percentageCallbacks!!.remove(offlineFlashMinutesLocalMemoryPercentageCallback)
        }
    }

    /**
     * Teardown order matters: the listener is unsubscribed first, so no event can run against the
     * cleared state that follows.
     */
    override fun onDestroy() {
        // Setting this to null makes getNetworkStatus false for any upload still in flight.
        networkStatus = null
        eventListener?.let { eventListener ->
            taskId?.let {
                OfflineFlashMinutesServices.ServiceAccessor.obtainEventService(it)
                    .unSubcribeOfflineFlashMinutesEvent(eventListener)
            }
        }
        // The internal callback is unregistered before the list is cleared and set to null.
        unRegisterPercentageCallback(percentageCallback)
        percentageCallback = null
        pendingFiles?.clear()
        pendingFiles = null
        percentageCallbacks?.clear()
        percentageCallbacks = null
        fileStore = null
        uploader = null
    }

    /**
     * Counts the entries in this task's folder, or returns 0 if the folder or the storage
     * directory is missing. updateTaskRecord uses it as a floor for the stored total.
     */
    private fun countTaskFiles(): Int {
        if (storageDir != null && !storageDir!!.isDirectory) {
            refreshStorageDir()
        }
        val stored = storageDir?.listFiles()
        if (stored.isNullOrEmpty()) {
            return 0
        }
        // Only the first folder whose name equals the taskId text is counted.
        for (file in stored) {
            if (file.name == taskId?.toString()) {
                return file.listFiles().size
            }
        }
        return 0
    }

    /**
     * Recalculates progress on the db thread group, but only while the upload phase flag is set.
     */
    private fun schedulePercentageUpdate() {
        if (uploadingStatus!!) {
            ThreadGroupManager.getThreadGroup("flash_minutes_normal_thread_group_db")
                .start(PercentageUpdateTask(this))
        }
    }

    /**
     * Resets the task's upload flag and deletes its row on the db thread group, away from the
     * event callback.
     */
    private fun clearUploadStatus() {
        ThreadGroupManager.getThreadGroup("flash_minutes_normal_thread_group_db")
            .start(ClearUploadStatusTask(this))
    }

    /**
     * Removes the task's whole folder from the storage directory and reports 0818 for each
     * matching folder whose delete fails.
     */
    private fun deleteTaskFiles() {
        if (storageDir != null && !storageDir!!.isDirectory) {
            refreshStorageDir()
        }
        val stored = storageDir?.listFiles()
        if (stored.isNullOrEmpty()) {
            return
        }
        // Does nothing when taskId is null, because no folder name can be matched.
        taskId?.let { taskIdValue ->
            for (file in stored) {
                if (file.name == taskIdValue.toString() && !deleteFileTree(
                        file
                    )
                ) {
                    FlashMinutesErrorReporter.reportOfflineRecord("0818")
                }
            }
        }
    }

    /**
     * Reads the task row, derives the uploaded fraction, stores it in fm_upload_percentage and
     * notifies every registered callback with the result.
     */
    private class PercentageUpdateTask(private val manager: OfflineFlashMinutesFileManager) :
        Runnable {
        override fun run() {
            manager.taskId?.let { taskIdValue ->
                val minute = manager.dataOperate.readFlashMinutes(taskIdValue)
                if (minute != null) {
                    // A stored total of 0 counts as fully uploaded and gives 1 rather than
                    // dividing by zero.
                    manager.uploadPercentage = if (minute.startTime == 0L) {
                        1f
                    } else {
                        // Uploaded count over total. For example, endTime 4 and startTime 10 give
                        // 0.4.
                        minute.endTime.toFloat() / minute.startTime.toFloat()
                    }
                    val values = ContentValues()
                    values.put(
                        "fm_upload_percentage",
                        manager.uploadPercentage
                    )
                    manager.dataOperate.updateFlashMinutes(
                        values,
                        manager.whereClause,
                        manager.whereArgs
                    )
                    // After this step lastPercentage always equals the new value, which is what
                    // the callbacks receive.
                    if (manager.lastPercentage != manager.uploadPercentage) {
                        manager.lastPercentage = manager.uploadPercentage
                    }
                    // Each callback gets the same value. The internal callback ends the session
                    // once the task folder is empty.
                    manager.percentageCallbacks?.let { callbacks ->
                        for (c: IOfflineFlashMinutesLocalMemoryPercentageCallback? in callbacks) {
                            FlashMinutesLogger.log(
                                "OfflineFlashMinutesLocalMemoryServiceManager",
                                "OfflineFlashMinutesLocalFileServiceManager callbackPercentage:" + manager.lastPercentage
                            )
                            c!!.callback(manager.lastPercentage)
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes status 0 first and then deletes the row, both through the same whereClause and
     * taskId.
     */
    private class ClearUploadStatusTask(private val manager: OfflineFlashMinutesFileManager) :
        Runnable {
        override fun run() {
            val contentValues = ContentValues()
            // Clears the uploading mark so later removeFile calls no longer increment the uploaded
            // count.
            contentValues.put("fm_upload_status", 0)
            manager.dataOperate.updateFlashMinutes(contentValues, manager.whereClause, manager.whereArgs)
            manager.taskId?.let { manager.dataOperate.deleteFlashMinutes(it) }
        }
    }
}
