/*
 * Reports integration result codes to the app monitor. Each call commits one stat under fixed
 * module and point names, with two dimensions, the message and the result code, and an empty
 * measure set.
 */
package com.alibaba.android.teleconf.thirdparty.oppo

import com.alibaba.mtl.appmonitor.model.DimensionValueSet
import com.alibaba.mtl.appmonitor.model.MeasureValueSet

import unnamed.AppMonitorReporter

/**
 * Oppo-OLK结果码监控统计工具类
 */
class OppoOlkStatistics {
    /**
     * The ordinal is what gets reported, so reordering or inserting entries changes the meaning of
     * the reported values.
     */
    enum class Message {
        EmptyMessage,
        AuthenticatedNotSupport,
        AuthenticatedSuccess,
        AuthenticatedFailed,
        InitSuccess,
        InitFailed,
        SetAppNetworkStateSuccess,
        SetAppNetworkStateFailed,
        SetAppBandwidthSuccess,
        SetAppBandwidthFailed,
        SetAppRealtimeEventSuccess,
        SetAppRealtimeEventFailed
    }

    companion object {
        @JvmStatic
        fun reportResult(msg: Message, resultCode: Int?) {
            val dimension = DimensionValueSet.create()
            dimension.setValue("msg", msg.ordinal.toString())
            // A null result code is sent as the string "null".
            dimension.setValue("result_code", resultCode?.toString() ?: "null")
            AppMonitorReporter.commitStat(
                "mcs_android",
                "oppo_olk_network_opt",
                dimension,
                MeasureValueSet.create()
            )
        }
    }
}
