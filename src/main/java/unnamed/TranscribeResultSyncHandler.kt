/*
 * Receives transcription results pushed on the "doc.transcribe" sync topic and passes the first
 * item of each batch to the sync result service.
 */
package unnamed

import com.alibaba.dingtalk.flashminutes.idl.model.TranscribeResult
import com.alibaba.wukong.sync.SyncAck
import com.alibaba.wukong.sync.SyncParaDataHandler

class TranscribeResultSyncHandler : SyncParaDataHandler<TranscribeResult>(
    "doc.transcribe",
    86000,
    TranscribeResult::class.java
) {
    override fun onReceived(data: MutableList<TranscribeResult>?, ack: SyncAck?) {
        // The ack is sent before the data is checked, so null or empty batches are still
        // acknowledged.
        ack?.let {
            FlashMinutesLogger.log("OfflineFlashMinutesSyncHandler", "TranscribeResult sync and ack")
            it.success()
        }
        if (data.isNullOrEmpty()) {
            FlashMinutesLogger.log("OfflineFlashMinutesSyncHandler", "TranscribeResult sync arrive but data is empty")
            return
        }
        // Only the first element is parsed; any further items in the batch are ignored.
        val result = data[0]
        result?.let {
            FlashMinutesServiceAccessor.obtainSyncResultService().parseTranscribeResult(it)
        }
    }
}
