/*
 * Keeps a list of transcription listeners and turns synced TranscribeResult messages into text
 * results for them. parseTranscribeResult drops a message when there are no listeners, when the
 * event number is missing, or when the taskId is not the current task's. It then switches on the
 * event number. Only event 4 produces output: its content is parsed from JSON and handed to each
 * listener through the main-thread handler. onDestroy empties the list.
 */
package unnamed

import com.alibaba.dingtalk.flashminutes.idl.model.Content
import com.alibaba.dingtalk.flashminutes.idl.model.OfflineFlashMinutesTextResult
import com.alibaba.dingtalk.flashminutes.idl.model.TranscribeResult
import com.alibaba.dingtalk.flashminutes.offline.sync.IOfflineFlashMinutesSyncResultListener
import com.alibaba.dingtalk.flashminutes.offline.sync.IOfflineFlashMinutesSyncResultService
import com.alibaba.doraemon.utils.CommonUtils

class TranscribeResultSyncService : IOfflineFlashMinutesSyncResultService {

    override fun subscribeTranscribeResult(listener: IOfflineFlashMinutesSyncResultListener?) {
        // Null and already registered listeners are ignored, so each listener is held once and
        // called once per result.
        if (listener == null || listeners.contains(listener)) {
            return
        }
        listeners.add(listener)
    }

    override fun unSubscribeTranscribeResult(listener: IOfflineFlashMinutesSyncResultListener?) {
        if (listener == null) {
            return
        }
        listeners.remove(listener)
    }


    override fun parseTranscribeResult(transcribeResult: TranscribeResult) {
        // Nothing is parsed while there are no listeners, so results that arrive before the first
        // subscribe are lost.
        if (listeners.isEmpty()) {
            return
        }
        val eventNum = transcribeResult.eventEnum ?: return
        // The current task id comes from SharedValueStore in local offline memory mode and
        // otherwise from the record server service. A result passes only if its taskId equals that
        // value.
        val taskId: Long? = if (FlashMinutesConfig.isLocalOfflineMemory()) {
            SharedValueStore.getInstance().value
        } else {
            FlashMinutesServiceAccessor.obtainRecordServerService().taskId
        }
        if (transcribeResult.taskId != taskId) {
            // 任务不存在，丢弃该结果
            FlashMinutesLogger.log(
                "OfflineFlashMinutesSyncResultHandler",
                "task has not exist:" + transcribeResult.taskId
            )
            return
        }
        FlashMinutesLogger.log(
            "OfflineFlashMinutesSyncResultHandler",
            "TranscribeResult content: " + transcribeResult.content
        )


        // Event 1 only logs and falls out of the when. Events 2, 3 and 5, and any unknown number,
        // log and return, so only event 4 reaches listeners.
        when (eventNum) {
            1 -> {
                // 允许录音
                FlashMinutesLogger.log("OfflineFlashMinutesSyncResultHandler", "Receive Event: ALLOW_RECORD")
            }
            2 -> {
                // 不允许录音
                FlashMinutesLogger.log("OfflineFlashMinutesSyncResultHandler", "Receive Event: NOT_ALLOW_RECORD")
                return
            }
            3 -> {
                // 录音任务结束
                FlashMinutesLogger.log("OfflineFlashMinutesSyncResultHandler", "Receive Event: FINISH_MINUTES")
                return
            }
            4 -> {
                // 返回转写结果
                val content = transcribeResult.content ?: return
                if (content.isEmpty()) {
                    FlashMinutesLogger.log("OfflineFlashMinutesSyncResultHandler", "content empty")
                    return
                }
                // The result is created here and filled inside the try. Any parse or conversion
                // failure logs the stack trace and drops the message.
                val result = OfflineFlashMinutesTextResult()
                try {
                    val realContent: Content = JsonUtils.fromJson(content, Content::class.java)
                    realContent.startTime
                    realContent.endTime
                    val rs = realContent.stableResult
                    val dynamicResult = realContent.dynamicResult
                    // Content counts as empty only when stableResult and dynamicResult.result are
                    // both null or empty. For example, an empty stable list with a non-empty
                    // dynamic result still goes through.
                    if (rs.isNullOrEmpty() && dynamicResult?.result.isNullOrEmpty()) {
                        FlashMinutesLogger.log("OfflineFlashMinutesSyncResultHandler", "content is empty")
                        return
                    }
                    result.content = realContent
                    result.textType = transcribeResult.textType
                    // recordId is converted with toLong and left unset when absent.
                    transcribeResult.recordId?.let {
                        result.recordId = it.toLong()
                    }
                    result.index = realContent.index
                } catch (e: Exception) {
                    FlashMinutesLogger.log("OfflineFlashMinutesSyncResultHandler", CommonUtils.getStackMsg(e))
                    return
                }

                // Delivery is posted to the main thread 16 ms later. The listener list is read
                // when the runnable runs, not when it is posted.
                MainThreadHandler.getInstance()
                    .postDelayed(object : Runnable {
                        override fun run() {
                            listeners.forEach {
                                it.onTranscribeResult(result)
                            }
                        }
                    }, 16)
            }
            5 -> {
                // 转写出错
                FlashMinutesLogger.log("OfflineFlashMinutesSyncResultHandler", "Receive Event: TRANSCRIBE_ERROR")
                return
            }
            else -> {
                FlashMinutesLogger.log("OfflineFlashMinutesSyncResultHandler", "unknown eventNum")
                return
            }
        }
    }

    override fun onDestroy() {
        // After clearing, later results are dropped by the empty-list check in
        // parseTranscribeResult.
        listeners.clear()
    }

    /**
     * Listeners are called in the order they subscribed.
     */
    private val listeners: MutableList<IOfflineFlashMinutesSyncResultListener> = ArrayList()
}
