/*
 * Records audio for an offline session, cuts the recorder's Ogg output into whole pages, and
 * either sends them to a server as Base64 about once a second or, when local caching is on, writes
 * them to a local file in batches. A config switch, checked on each call, picks which recorder
 * helper drives recording. start must run first: it reads the task id, builds the helper and
 * registers the inner listener. That listener's callbacks update the shared status and feed frames
 * through appendAudioData into frames. stop, pause and resume pass the request on to the helper,
 * and the remaining data is saved in the listener's onStop rather than in stop itself.
 */
package unnamed

import android.content.Context
import android.os.PowerManager
import android.util.Base64
import com.alibaba.android.dingtalk.common.enumeration.BizSourceEnum
import com.alibaba.android.dingtalk.common.enumeration.CommonModuleEnum
import com.alibaba.android.dingtalk.common.multimedia.record.RecordError
import com.alibaba.dingtalk.flashminutes.offline.audiorecord.AudioRecordStatus
import com.alibaba.dingtalk.flashminutes.offline.audiorecord.IAudioRecordManagerService
import com.alibaba.dingtalk.flashminutes.offline.event.IOfflineFlashMinutesEventService
import com.alibaba.dingtalk.flashminutes.offline.event.OfflineFlashMinutesEventCode
import com.alibaba.wukong.CallbackUtils
import unnamed.EventCodeFilter.EventCodeFilterHelper

class OfflineFlashMinutesRecordManager : IAudioRecordManagerService {
    /**
     * Read once at construction. When true, pages are saved locally in batches instead of being
     * sent, and frames that arrive while nothing is being sent are still buffered.
     */
    private val cacheEnabled: Boolean = FlashMinutesConfig.isLocalOfflineMemory()

    private var wakeLock: PowerManager.WakeLock? = null
    /**
     * Set from the shared store in start and used to look up the per-task event, server and
     * local-file services; null until start runs.
     */
    private var taskId:Long? = null
    private var eventService: IOfflineFlashMinutesEventService? = null
    private var recordListener: AudioRecordListener? = null
    /**
     * Bytes received but not yet cut into complete pages; appendAudioData keeps only the unparsed
     * tail here between calls.
     */
    private var pendingBytes:MutableList<Byte> = mutableListOf()
    private var listeners: MutableList<AudioRecordListener>? = mutableListOf()
    /**
     * Time of the last send in ms; starting at 0 makes the first eligible frame send at once.
     */
    private var lastSendTime:Long = 0
    private var context: Context? = ResourceUtils.getContext()
    private var recordHelper: RecordHelper? = null
    private var offlineRecordHelper: OfflineRecordHelper? = null
    /**
     * Written only by the inner listener: START on start and resume, STOP on pause, stop and
     * error.
     */
    private var status = AudioRecordStatus.STOP
    /**
     * Complete pages waiting to be sent or saved; cleared after each send, after each 50-page save
     * and on stop or error.
     */
    private var frames: MutableList<OggFrameData> = mutableListOf()

    /**
     * Recorder callbacks that read and write the manager's private state directly; start creates
     * and registers one per recording.
     */
    class OfflineRecordListener(private val offlineManager: OfflineFlashMinutesRecordManager) : AudioRecordListener() {

        override fun onStart(filePath: String) {
            FlashMinutesLogger.log(TAG, "audio onStart")
            offlineManager.status = AudioRecordStatus.START
        }

        override fun onResume() {
            offlineManager.status = AudioRecordStatus.START
        }

        // While not recording, or while the session event is a pending or active state, a chunk is
        // buffered only if caching is on and is dropped otherwise. In the normal state it is
        // always buffered, then either saved locally every 50 pages or sent at most once per
        // second.
        override fun onFrameRecorded(isLast: Boolean, sequence: Int, frameData: ByteArray?) {
            if(frameData == null || frameData.isEmpty()) {
                return
            }

            if (!offlineManager.isRecording()) {
                if(offlineManager.cacheEnabled) {
                    offlineManager.appendAudioData(frameData)
                }
                return
            }

            if(offlineManager.status == AudioRecordStatus.STOP) {
                FlashMinutesLogger.log(TAG, "has stop!")
                if(offlineManager.cacheEnabled) {
                    offlineManager.appendAudioData(frameData)
                }
                return
            }

            // The event service is looked up for each frame, so the decision follows the latest
            // session state.
            val currentEventCode = OfflineFlashMinutesServiceFactory.obtainEventService(offlineManager.taskId).currentEventCode

            // Fills the shared filter set once, the first time it is found empty; later frames
            // reuse it.
            if (EventCodeFilterHelper.pendingStatusCodes.isEmpty()) {
                EventCodeFilterHelper.pendingStatusCodes.add(OfflineFlashMinutesEventCode.STATUS_RECORD_PAUSE)
                EventCodeFilterHelper.pendingStatusCodes.add(OfflineFlashMinutesEventCode.STATUS_RECORD_PAUSE_SUCCESS)
                EventCodeFilterHelper.pendingStatusCodes.add(OfflineFlashMinutesEventCode.STATUS_RECORD_PAUSE_FAIL)
                EventCodeFilterHelper.pendingStatusCodes.add(OfflineFlashMinutesEventCode.STATUS_RECONNECTING)
                EventCodeFilterHelper.pendingStatusCodes.add(OfflineFlashMinutesEventCode.STATUS_RECONNECT_TIME_OUT)
                EventCodeFilterHelper.pendingStatusCodes.add(OfflineFlashMinutesEventCode.STATUS_LOGIN_OUT)
            }


            if (EventCodeFilterHelper.pendingStatusCodes.contains(currentEventCode)) {
                FlashMinutesLogger.log(TAG, "don't need send audio data")
                if(offlineManager.cacheEnabled) {
                    offlineManager.appendAudioData(frameData)
                }
                return
            }
            if (EventCodeFilterHelper.isActiveStatusCode(currentEventCode)) {
                FlashMinutesLogger.log(TAG, "don't need send audio data")
                if(offlineManager.cacheEnabled) {
                    offlineManager.appendAudioData(frameData)
                }
                return
            }

            // Buffered unconditionally here; without caching, the timed send below drains the page
            // list.
            offlineManager.appendAudioData(frameData)
            if(offlineManager.cacheEnabled) {
                // With caching on, pages go to the local file in batches of at least 50, and
                // nothing is sent to the server.
                if (offlineManager.frames.size >= 50) {
                    offlineManager.flushCache()
                    offlineManager.frames.clear()
                }
                return
            }

            val byteList: MutableList<Byte> = mutableListOf()

            // send the collected pages at most once per second
            if (TimeUtils.getCurrentTime() - offlineManager.lastSendTime >= 1 * 1000) {
                // Example: last send at 10,000 ms and now 10,600 ms gives 600 < 1000, so pages
                // stay buffered and byteList stays empty; at 11,000 ms all pending pages are
                // joined in order and sent.
                for (i in 0 until offlineManager.frames.size) {
                    byteList.addAll(offlineManager.frames[i].data)
                }
                offlineManager.frames.clear()
                offlineManager.lastSendTime = TimeUtils.getCurrentTime()
            }

            // Nothing to send when the one-second window has not passed or no complete page was
            // buffered.
            if (byteList.isEmpty()) {
                return
            }

            val data = byteList.toByteArray()
            val base64 = getFrameDataString(data)

            // data is non-empty here, so the string is null only if encoding threw.
            OfflineFlashMinutesServiceFactory.obtainRecordServerService(offlineManager.taskId).sendAudioData(base64)
        }

        // A pause reports STOP, so isRecording is false and later frames are only cached, not
        // sent.
        override fun onPause(duration: Long) {
            offlineManager.status = AudioRecordStatus.STOP
        }

        override fun onStop(filePath: String, duration: Long) {
            offlineManager.status = AudioRecordStatus.STOP
            FlashMinutesLogger.log(TAG, "audio onStop")
            offlineManager.unRegisterRecoderListener(offlineManager.recordListener)

            // Order matters: the remaining pages are saved before clearBuffers discards them, and
            // the upload flag is set after the save.
            offlineManager.flushCache()

            OfflineFlashMinutesServiceFactory.obtainLocalFileService(offlineManager.taskId).setUploadingStatus(true)

            offlineManager.clearBuffers()
        }

        override fun onError(errorCode: RecordError?) {
            offlineManager.status = AudioRecordStatus.STOP
            offlineManager.eventService?.sendEvent(OfflineFlashMinutesEventCode.STATUS_RECORD_ERROR)
            // On error, buffered pages are discarded without a local save.
            offlineManager.clearBuffers()
        }

        override fun notifySampleResult(sampleSeconds: Long, list: List<Int>) {
        }
    }

    /**
     * Adds the listener to this manager's list and to the active helper's list, skipping
     * duplicates in each. With the new manager enabled and no helper yet, only the manager's list
     * gets it.
     */
    override fun registerRecoderListener(listener: AudioRecordListener) {
        val list = this.listeners
        if (list != null && !list.contains(listener)) {
            list.add(listener)
        }

        if (FlashMinutesConfig.isNewAudioRecordManager()) {
            val helper = this.offlineRecordHelper
            if (helper != null) {
                if (!helper.listeners.contains(listener)) {
                    helper.listeners.add(listener)
                }
                RecordStatReporter.report(CommonModuleEnum.AUDIO_RECORD, "registerListener", BizSourceEnum.DEFAULT)
            }
            return
        }

        val helper2 = this.recordHelper
        if (helper2 != null && !helper2.listeners.contains(listener)) {
            helper2.listeners.add(listener)
        }
    }

    /**
     * Removes the listener only from this manager's list; helper lists keep it. A null listener,
     * or a list already nulled by onDestroy, is ignored.
     */
    override fun unRegisterRecoderListener(listener: AudioRecordListener?) {
        if (listener != null) {
            val list = this.listeners
            if (list != null) {
                list.remove(listener)
            }
        }
    }

    /**
     * Builds the helper from the current listener list before registering a fresh inner listener,
     * so that registration also reaches the helper. After onDestroy the list is null, so no new
     * helper is built and any earlier helper is reused.
     */
    override fun start() {
        this.taskId = SharedValueStore.getInstance().value

        this.eventService = OfflineFlashMinutesServiceFactory.obtainEventService(this.taskId)

        val list = this.listeners
        if (list != null) {
            if (FlashMinutesConfig.isNewAudioRecordManager()) {
                this.offlineRecordHelper = OfflineRecordHelper(list)
            } else {
                this.recordHelper = RecordHelper(list)
            }
        }

        // Drops the listener from a previous start so it does not stay in the manager's list
        // beside the new one.
        unRegisterRecoderListener(this.recordListener)
        val listener = OfflineRecordListener(this)
        this.recordListener = listener
        registerRecoderListener(listener)

        if(!FlashMinutesConfig.isKeepScreenOn()) {
            try {
                FlashMinutesLogger.log("OfflineFlashMinutesRecordManager", "OfflineFlashMinutesRecordManager, acquireLock")
                // Frees a lock left by an earlier start before the field is replaced.
                releaseLock()
                // A null context makes this cast throw; the catch logs it and recording goes on
                // without a lock.
                val powerManager = context?.getSystemService(Context.POWER_SERVICE) as PowerManager
                // SCREEN_BRIGHT_WAKE_LOCK | ON_AFTER_RELEASE
                this.wakeLock = powerManager.newWakeLock(536870922, "OfflineFlashMinutesRecordManager")
                // Not reference counted, so one release frees it however often it was acquired;
                // the timeout is 86,400,000 ms, or 24 hours.
                this.wakeLock?.setReferenceCounted(false)
                this.wakeLock?.acquire(24 * 60 * 60 * 1000L)
            } catch (th: Throwable) {
                FlashMinutesLogger.log("OfflineFlashMinutesRecordManager", "acquireLock failed, error=" + th.message)
            }
        }

        if (FlashMinutesConfig.isNewAudioRecordManager()) {
            this.offlineRecordHelper?.let {
                it.startRecording(ActivityNavigator.getTopActivity())
            }
            return
        }

        // RecordHelper's listeners are reset to its initialListeners, and then the start task is
        // posted to the UI thread.
        this.recordHelper?.let {
            it.listeners.clear()
            it.listeners.addAll(it.initialListeners)
            CallbackUtils.runOnUiThread(RecordHelper.StartTask(it))
        }
    }

    /**
     * Status is not changed here; it becomes STOP when the helper reports onStop, which also saves
     * the cached pages.
     */
    override fun stop() {
        if (FlashMinutesConfig.isNewAudioRecordManager()) {
            this.offlineRecordHelper?.stopRecording()
        } else {
            this.recordHelper?.stopRecording()
        }

        if(!FlashMinutesConfig.isKeepScreenOn()) {
            releaseLock()
        }
    }

    /**
     * For the new helper, the pause runs on the UI thread and is reported to stats; with no helper
     * nothing happens.
     */
    override fun pause() {
        if (FlashMinutesConfig.isNewAudioRecordManager()) {
            val helper = this.offlineRecordHelper
            if (helper != null) {
                com.alibaba.doraemon.utils.CallbackUtils.runOnUiThread(OfflineRecordHelper.PauseTask(helper))
                RecordStatReporter.report(CommonModuleEnum.AUDIO_RECORD, "pause", BizSourceEnum.DEFAULT)
            }
            return
        }

        this.recordHelper?.let {
            CallbackUtils.runOnUiThread(RecordHelper.PauseTask(it))
        }
    }

    override fun resume() {
        if (FlashMinutesConfig.isNewAudioRecordManager()) {
            val helper = this.offlineRecordHelper
            if (helper != null) {
                com.alibaba.doraemon.utils.CallbackUtils.runOnUiThread(OfflineRecordHelper.ResumeTask(helper))
                RecordStatReporter.report(CommonModuleEnum.AUDIO_RECORD, "resume", BizSourceEnum.DEFAULT)
            }
            return
        }

        this.recordHelper?.let {
            CallbackUtils.runOnUiThread(RecordHelper.ResumeTask(it))
        }
    }

    /**
     * A paused recording counts as not recording, since onPause sets STOP.
     */
    override fun isRecording(): Boolean {
        return this.status == AudioRecordStatus.START || this.status == AudioRecordStatus.RESUME
    }

    /**
     * Clears recordListener and nulls the listener list so later register and unregister calls
     * skip it, stops the helper, then removes its audio cache: the new helper through a UI-thread
     * task, the old one through asynchronous removal when it has a cache path.
     */
    override fun onDestroy() {
        this.recordListener = null
        this.listeners?.clear()
        this.listeners = null

        if (FlashMinutesConfig.isNewAudioRecordManager()) {
            this.offlineRecordHelper?.stopRecording()
        } else {
            this.recordHelper?.stopRecording()
        }


        if (FlashMinutesConfig.isNewAudioRecordManager()) {
            val it = this.offlineRecordHelper
            if (it != null) {
                com.alibaba.doraemon.utils.CallbackUtils.runOnUiThread(OfflineRecordHelper.ClearCacheTask(it))
                RecordStatReporter.report(CommonModuleEnum.AUDIO_RECORD, "clearCache", BizSourceEnum.DEFAULT)
            }
        } else {
            val it2 = this.recordHelper
            if (it2 != null) {
                val audioCachePath = it2.audioCachePath
                if (audioCachePath != null) {
                    it2.audioMagician?.removeAudioCacheAsync(audioCachePath)
                }
            }
        }

        if(!FlashMinutesConfig.isKeepScreenOn()) {
            releaseLock()
        }
        FlashMinutesLogger.log(TAG, "release")
    }

    /**
     * Exceptions from release are logged and swallowed, so calls from start, stop and onDestroy in
     * any order do not throw.
     */
    private fun releaseLock() {
        try {
            this.wakeLock?.release()
        } catch (e: Exception) {
            FlashMinutesLogger.log(TAG, "releaseLock failed, error=" + e.message)
        }
    }

    /**
     * Appends new bytes to the unparsed tail and extracts complete pages. The parser collects into
     * its shared allPages list, so that list is cleared first; otherwise pages from earlier calls
     * would be added again. Example: 5,000 pending bytes that yield pages of 4,200 bytes in total
     * leave the last 800 bytes pending.
     */
    private fun appendAudioData(data: ByteArray) {
        pendingBytes.addAll(data.toList())
        OggUtils.allPages.clear()
        val pages = OggUtils.parseOggPages(pendingBytes)

        // An incomplete page yields nothing, and the pending bytes are kept whole for the next
        // call.
        if(pages.isEmpty()) {
            FlashMinutesLogger.log(TAG, "result data is empty")
            return
        }

        frames.addAll(pages)

        if (frames.isEmpty()) {
            FlashMinutesLogger.log(TAG, "frame data is empty")
            return
        }

        val oldSize = pendingBytes.size
        var newSize = 0
        pages.forEach {
            newSize += it.size
        }

        // keep the bytes that were not parsed into pages for the next call
        if(newSize < oldSize) {
            val newBuffers = mutableListOf<Byte>()
            newBuffers.addAll(pendingBytes.subList(newSize, oldSize))
            pendingBytes.clear()
            pendingBytes.addAll(newBuffers)
        }
    }

    /**
     * Joins all buffered pages in order and saves them as one byte array for the task; frames is
     * not cleared here, so callers clear it afterwards.
     */
    private fun flushCache() {
        if (!cacheEnabled) {
            return
        }
        val byteList: MutableList<Byte> = mutableListOf()
        for (i in 0 until frames.size) {
            byteList.addAll(frames[i].data)
        }
        OfflineFlashMinutesServiceFactory.obtainLocalFileService(taskId).savaAsLocalByteArrayData(byteList.toByteArray(), taskId)
    }

    /**
     * Drops both the unparsed tail and the parsed pages; the parser's per-task maps are untouched.
     */
    private fun clearBuffers() {
        pendingBytes.clear()
        frames.clear()
    }

    companion object {
        private const val TAG = "OfflineFlashMinutesRecordManager"

        @JvmStatic
        private fun getFrameDataString(data: ByteArray?): String? {
            if (data != null) {
                if (data.size != 0) {
                    return try {
                        Base64.encodeToString(data, 2)
                    } catch (th: Throwable) {
                        FlashMinutesLogger.log(TAG, "getFrameDataString failed, error=" + th.message)
                        null
                    }
                }
            }
            return null
        }
    }
}
