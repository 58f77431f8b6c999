/*
 * Forwards minutes failures to OfflinePerformanceStatics.commitFailure, tagged with module, level
 * and category. The three report methods that take a code first drop known codes: two are always
 * ignored, and 408 is also ignored while FlashMinutesConfig.isLocalOfflineMemory() is true.
 * reportCategory and reportOfflineRecord skip this filter. commitEventCode builds its own
 * dimension set and commits it to the same tracker point.
 */
package unnamed

import android.content.Context
import com.alibaba.dingtalk.flashminutes.monitor.param.EventCategory
import com.alibaba.dingtalk.flashminutes.monitor.param.EventLevel
import com.alibaba.dingtalk.flashminutes.monitor.param.EventModule
import com.alibaba.mtl.appmonitor.model.DimensionValueSet
import com.alibaba.mtl.appmonitor.model.MeasureValueSet

object FlashMinutesErrorReporter {
    private val ignoredErrorCodes = listOf(
        "14000013", "14000002"
    )
    /**
     * Holds the same codes as ignoredErrorCodes plus 408, and is checked only when local offline
     * memory is on.
     */
    private val ignoredErrorCodesWithTimeout = listOf(
        "14000013", "14000002", "408"
    )

    fun reportError(details: String?) {
        reportErrorDetail(details, null)
    }

    fun reportErrorDetail(details: String?, extra: String?) {
        // For example, details "408" returns here when local offline memory is on; otherwise it
        // passes both checks and is reported. A null code matches neither list and is reported.
        if (FlashMinutesConfig.isLocalOfflineMemory() && ignoredErrorCodesWithTimeout.contains(details)) {
            return
        }
        if (ignoredErrorCodes.contains(details)) {
            return
        }
        // details goes in as the server code and extra as the reason.
        OfflinePerformanceStatics.commitFailure(
            EventModule.RECORDER.value,
            EventLevel.ACTION.value,
            EventCategory.TASK_ERROR.value,
            details, extra
        )
    }

    fun reportServiceError(errorDetail: String?) {
        if (FlashMinutesConfig.isLocalOfflineMemory() && ignoredErrorCodesWithTimeout.contains(errorDetail)) {
            return
        }
        if (ignoredErrorCodes.contains(errorDetail)) {
            return
        }
        // No reason is passed, so the commit gets the empty-string default.
        OfflinePerformanceStatics.commitFailure(
            EventModule.SERVICE.value,
            EventLevel.ACTION.value,
            EventCategory.SERVICE_ERROR.value,
            errorDetail
        )
    }

    fun reportServiceErrorLevel(errorCode: String?, details: String?) {
        if (FlashMinutesConfig.isLocalOfflineMemory() && ignoredErrorCodesWithTimeout.contains(errorCode)) {
            return
        }
        if (ignoredErrorCodes.contains(errorCode)) {
            return
        }
        // Uses the same filter as above, but commits at ERROR level instead of ACTION.
        OfflinePerformanceStatics.commitFailure(
            EventModule.SERVICE.value, EventLevel.ERROR.value, EventCategory.SERVICE_ERROR.value,
            errorCode, details
        )
    }

    fun reportCategory(category: EventCategory) {
        OfflinePerformanceStatics.commitFailure(
            EventModule.RECORDER.value,
            EventLevel.ACTION.value,
            category.value
        )
    }

    fun reportOfflineRecord(errorCode: String?) {
        OfflinePerformanceStatics.commitFailure(
            EventModule.RECORDER.value,
            EventLevel.ACTION.value,
            EventCategory.OFFLINE_RECORD.value,
            errorCode
        )
    }

    fun commitEventCode(eventCode: String?) {
        val module = EventModule.RECORDER.value
        val level = EventLevel.ACTION.value
        val category = EventCategory.OFFLINE_RECORD.value
        // Sets the same dimensions as commitFailure except server_code and reason, and adds
        // event_code.
        val dimensionValueSet = DimensionValueSet.create()
        dimensionValueSet.setValue("bg", if (OfflinePerformanceStatics.isAppInBackground()) "true" else "false")
        dimensionValueSet.setValue("n_type", ActivityUtils.getNetworkType(AppContextHolder.getInstance().getAppContext() as Context))
        dimensionValueSet.setValue("module", module)
        dimensionValueSet.setValue("level", level)
        dimensionValueSet.setValue("category", category)
        dimensionValueSet.setValue("n_connect", if (ActivityUtils.isNetworkConnected(AppContextHolder.getInstance().getAppContext() as Context)) "true" else "false")
        dimensionValueSet.setValue("event_code", eventCode)
        val measureValues = MeasureValueSet.create()
        SpmTracker.getInstance().commit("transcribe", "offline_transcribe_events", dimensionValueSet, measureValues)
    }
}
