/*
 * Maps status codes from the offline recording service to event-service events, toasts and error
 * reports, and sends a record-error report to the server when a remote switch allows it. Codes
 * arrive as strings. Each method checks them in a fixed when: a matched code is handled and the
 * method returns, and every other code, null included, goes to a fallback branch. The handleStatus
 * pair uses the default event and record services. The handleTaskStatus pair passes a recordId to
 * FlashMinutesServiceAccessor. Both pairs check the same codes but map several of them to
 * different events.
 */
package unnamed

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface
import com.alibaba.dingtalk.flashminutes.idl.model.RecordErrorRequest
import com.alibaba.dingtalk.flashminutes.offline.event.IOfflineFlashMinutesEventService
import com.alibaba.dingtalk.flashminutes.offline.event.OfflineFlashMinutesEventCode

class FlashMinutesStatusHandler {

    companion object {
        @JvmStatic
        fun handleStatus(code: String?) {
            // Passes report = true, so an unknown code always reaches the connect-failed fallback
            // and is reported.
            handleStatusReport(code, true)
        }

        @JvmStatic
        fun handleStatusReport(code: String?, report: Boolean) {
            // Every matched branch returns, so the code after the when runs only for unmatched
            // codes, including null. For example, "14000013" posts STATUS_RECORD_TIMEOUT and
            // stops, while "999" falls through to the fallback.
            when (code) {
                // 录音结束
                "14000002",
                "14000010" -> {
                    // Both finish codes show the record-finished toast before posting
                    // stop-success. No other branch of this method shows a toast.
                    ActivityUtils.showToast(ResourceUtils.getString(ResourceIds5.StringResources.dt_flash_minutes_record_finished))
                    IOfflineFlashMinutesEventService.postEvent(
                        FlashMinutesServiceAccessor.obtainEventService(),
                        OfflineFlashMinutesEventCode.STATUS_RECORD_STOP_SUCCESS
                    )
                    return
                }
                // 录音自动预开始
                "14000012" -> {
                    IOfflineFlashMinutesEventService.postEvent(
                        FlashMinutesServiceAccessor.obtainEventService(),
                        OfflineFlashMinutesEventCode.STATUS_AUTO_PRE_START
                    )
                    return
                }
                // 超长时录音 自动停止
                "14000013" -> {
                    IOfflineFlashMinutesEventService.postEvent(
                        FlashMinutesServiceAccessor.obtainEventService(),
                        OfflineFlashMinutesEventCode.STATUS_RECORD_TIMEOUT
                    )
                    return
                }

                "503", "4000006" -> {
                    // resetFragNum runs before the reconnecting event and the "connect retry"
                    // report. The same reset also runs in the "14000001", "14000003" branch.
                    FlashMinutesServiceAccessor.obtainRecordServerService().resetFragNum()
                    IOfflineFlashMinutesEventService.postEvent(
                        FlashMinutesServiceAccessor.obtainEventService(),
                        OfflineFlashMinutesEventCode.STATUS_RECONNECTING
                    )
                    //上报
                    FlashMinutesErrorReporter.reportErrorDetail(code, "connect retry")
                    return
                }

                "14000001", "14000003" -> {
                    // Both codes are reported under "14000003", whichever one arrived. Both post
                    // the same auto-pre-start event as "14000012".
                    FlashMinutesServiceAccessor.obtainRecordServerService().resetFragNum()
                    IOfflineFlashMinutesEventService.postEvent(
                        FlashMinutesServiceAccessor.obtainEventService(),
                        OfflineFlashMinutesEventCode.STATUS_AUTO_PRE_START
                    )
                    //上报
                    FlashMinutesErrorReporter.reportServiceError("14000003")
                    return
                }

                // 无权限
                "14000011", "100" -> {

                    // Both auth codes post STATUS_NO_AUTH and report the code that arrived, with
                    // the "no auth" detail.
                    IOfflineFlashMinutesEventService.postEvent(
                        FlashMinutesServiceAccessor.obtainEventService(),
                        OfflineFlashMinutesEventCode.STATUS_NO_AUTH
                    )
                    //上报
                    FlashMinutesErrorReporter.reportErrorDetail(code, "no auth")
                    return

                }

                "4000007" -> {
                    // Unlike the two finish codes, "4000007" posts stop-success without showing a
                    // toast.
                    IOfflineFlashMinutesEventService.postEvent(
                        FlashMinutesServiceAccessor.obtainEventService(),
                        OfflineFlashMinutesEventCode.STATUS_RECORD_STOP_SUCCESS
                    )
                    return
                }
            }
            // With report = false, unmatched codes are dropped silently: no connect-failed event
            // is posted and nothing is reported.
            if (!report) {
                return
            }

            // 其余失败情形
            IOfflineFlashMinutesEventService.postEvent(
                FlashMinutesServiceAccessor.obtainEventService(),
                OfflineFlashMinutesEventCode.STATUS_CONNECT_FAILED
            )
            //上报
            FlashMinutesErrorReporter.reportError(code)
        }

        @JvmStatic
        fun handleTaskStatus(code: String?) {
            // Delegates with a null recordId and leaves the choice of services to
            // FlashMinutesServiceAccessor.
            handleTaskStatusForRecord(code, null)
        }

        @JvmStatic
        fun handleTaskStatusForRecord(code: String?, recordId: Long?) {
            // Checks the same codes as handleStatusReport, with these differences: "14000003",
            // "503" and "4000006" post STATUS_UPLOAD_AUDIO_DATA instead of auto-pre-start or
            // reconnecting. There is no report flag, so every unmatched code posts
            // STATUS_UPLOAD_DATA_DONE and is reported.
            when (code) {
                // 录音结束
                "14000002",
                "14000010" -> {
                    ActivityUtils.showToast(ResourceUtils.getString(ResourceIds5.StringResources.dt_flash_minutes_record_finished))
                    IOfflineFlashMinutesEventService.postEvent(
                        FlashMinutesServiceAccessor.obtainEventService(recordId),
                        OfflineFlashMinutesEventCode.STATUS_RECORD_STOP_SUCCESS
                    )
                    return
                }
                "14000012", "14000003" -> {
                    IOfflineFlashMinutesEventService.postEvent(
                        FlashMinutesServiceAccessor.obtainEventService(recordId),
                        OfflineFlashMinutesEventCode.STATUS_UPLOAD_AUDIO_DATA
                    )
                    return
                }
                // 超长时录音 自动停止
                "14000013" -> {
                    IOfflineFlashMinutesEventService.postEvent(
                        FlashMinutesServiceAccessor.obtainEventService(recordId),
                        OfflineFlashMinutesEventCode.STATUS_RECORD_TIMEOUT
                    )
                    return
                }

                "503", "4000006" -> {
                    FlashMinutesServiceAccessor.obtainRecordServerService(recordId).resetFragNum()
                    IOfflineFlashMinutesEventService.postEvent(
                        FlashMinutesServiceAccessor.obtainEventService(recordId),
                        OfflineFlashMinutesEventCode.STATUS_UPLOAD_AUDIO_DATA
                    )
                    //上报
                    FlashMinutesErrorReporter.reportErrorDetail(code, "connect retry")
                    return
                }

                "14000001" -> {
                    // Here "14000001" only resets the fragment counter and reports under
                    // "14000003". Unlike in handleStatusReport, it posts no event.
                    FlashMinutesServiceAccessor.obtainRecordServerService(recordId).resetFragNum()
                    //上报
                    FlashMinutesErrorReporter.reportServiceError("14000003")
                    return
                }

                // 无权限
                "14000011", "100" -> {

                    IOfflineFlashMinutesEventService.postEvent(
                        FlashMinutesServiceAccessor.obtainEventService(recordId),
                        OfflineFlashMinutesEventCode.STATUS_NO_AUTH
                    )
                    //上报
                    FlashMinutesErrorReporter.reportErrorDetail(code, "no auth")
                    return

                }

                "4000007" -> {
                    IOfflineFlashMinutesEventService.postEvent(
                        FlashMinutesServiceAccessor.obtainEventService(recordId),
                        OfflineFlashMinutesEventCode.STATUS_RECORD_STOP_SUCCESS
                    )
                    return
                }
            }
            // 其余失败情形
            IOfflineFlashMinutesEventService.postEvent(
                FlashMinutesServiceAccessor.obtainEventService(recordId),
                OfflineFlashMinutesEventCode.STATUS_UPLOAD_DATA_DONE
            )
            //上报
            FlashMinutesErrorReporter.reportError(code)
        }

        @JvmStatic
        fun reportRecordError(request: RecordErrorRequest, uip: String?) {
            // The switch defaults to off, so a report is sent only when
            // flashminutes/enable_report_record_error_android is set to true in config.
            val DEFAULT_ENABLE = false
            val enabled = GaeaConfigInterface.getBoolean(
                GaeaConfigInterface.getInstance(), "flashminutes",
                "enable_report_record_error_android",
                DEFAULT_ENABLE
            )
            if (!enabled) {
                return
            }
            // The callback only logs failures and ignores success, so the caller never learns
            // whether the report arrived.
            val listener = object : LoadCallback<Any?>() {
                override fun onException(errcode: String?, reason: String?, t: Throwable?) {
                    // ignore report error
                    FlashMinutesLogger.log(
                        "OfflineFlashMinutesServerErrorHandler",
                        "[reportRecordError] code= $errcode, reason= $reason"
                    )
                }

                override fun onLoadSuccess(result: Any?) {
                    // ignore report error
                }

            }
            // The uip value goes into a CorpIdFilter, which is attached to the listener before the
            // request is issued.
            val filter = CorpIdFilter()
            filter.put("uip", uip)
            listener.addBeforeFiler(filter)
            FlashMinutesApi().recordError(request, listener)
        }
    }

}
