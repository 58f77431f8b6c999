/*
 * Sends fold-feature and fold-detector lifecycle events to the app monitor: report puts the
 * event's code into the "msg" dimension and commits it to module "mcs_android", point
 * "fold_enable", with an empty measure set.
 */
package com.alibaba.android.teleconf.mozi.manager.fold

import com.alibaba.mtl.appmonitor.model.DimensionValueSet
import com.alibaba.mtl.appmonitor.model.MeasureValueSet
import unnamed.AppMonitorReporter

class FoldStatistics {
    enum class Message constructor(val code: Int, val msg: String) {
        FunctionEnabled(1, "Fold function available."),
        DetectorEnabled(2, "Fold detector available."),
        DetectorInitSuccess(3, "Fold detector init success."),
        DetectorInitFailed(4, "Fold detector init failed."),
        DetectorCloseSuccess(5, "Fold detector close success."),
        DetectorCloseFailed(6, "Fold detector close failed.")
    }

    companion object {
        @JvmStatic
        fun report(msg: Message) {
            val dimensionValues = DimensionValueSet.create()
            // Only the code is sent, as text; for example DetectorInitFailed becomes "4", and the
            // msg text is never reported.
            dimensionValues.setValue("msg", msg.code.toString())
            AppMonitorReporter.commit("mcs_android", "fold_enable",
                dimensionValues, MeasureValueSet.create())
        }
    }
}
