/*
 * Registers and commits failure events for the "transcribe" module's "offline_transcribe_events"
 * point. registerMetrics declares eight dimensions and an empty measure set. commitFailure fills
 * those same eight dimensions, reading the background flag, network type and connection state at
 * call time, then logs the server code and reason.
 */
package unnamed

import android.content.Context
import com.alibaba.mtl.appmonitor.model.DimensionSet
import com.alibaba.mtl.appmonitor.model.DimensionValueSet
import com.alibaba.mtl.appmonitor.model.MeasureSet
import com.alibaba.mtl.appmonitor.model.MeasureValueSet
import com.selrovel.protocol.android.Foreground

object OfflinePerformanceStatics {
    fun registerMetrics() {
        var dimensionSet = DimensionSet.create()
        dimensionSet.addDimension("server_code")
        dimensionSet.addDimension("bg")
        dimensionSet.addDimension("n_type")
        dimensionSet.addDimension("n_connect")
        dimensionSet.addDimension("level")
        dimensionSet.addDimension("module")
        dimensionSet.addDimension("category")
        dimensionSet.addDimension("reason")
        var measureSet = MeasureSet.create()
        SpmTracker.getInstance().register("transcribe", "offline_transcribe_events", dimensionSet, measureSet)
    }

    /**
     * serverCode and reason default to empty strings, so a caller that passes one code, such as
     * reportServiceError, gets an empty reason.
     */
    fun commitFailure(module: String?, level: String?, category: String?, serverCode: String? = "", reason: String? = "") {
        val dimensionValueSet = DimensionValueSet.create()
        dimensionValueSet.setValue("server_code", serverCode)
        dimensionValueSet.setValue("reason", reason)
        // Booleans are stored as the strings "true" or "false".
        dimensionValueSet.setValue("bg", if (isAppInBackground()) "true" else "false")
        dimensionValueSet.setValue("n_type", ActivityUtils.getNetworkType(AppContextHolder.getInstance().getAppContext() as Context))
        dimensionValueSet.setValue("module", module)
        dimensionValueSet.setValue("level", level)
        dimensionValueSet.setValue("category", category)
        dimensionValueSet.setValue("n_connect", if (ActivityUtils.isNetworkConnected(AppContextHolder.getInstance().getAppContext() as Context)) "true" else "false")
        val measureValues = MeasureValueSet.create()
        SpmTracker.getInstance().commit("transcribe", "offline_transcribe_events", dimensionValueSet, measureValues)
        FlashMinutesLogger.log("OfflineFlashMinutesStatics", "[OfflinePerformanceStatics] commitFail serverCode = $serverCode errorMsg= $reason")
    }

    fun isAppInBackground(): Boolean {
        // With no Foreground instance the app counts as being in the background, so bg reports
        // "true".
        return if (Foreground.get() == null) true else Foreground.get().isBackground
    }
}
