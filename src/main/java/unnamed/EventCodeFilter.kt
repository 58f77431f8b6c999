/*
 * Answers whether an event code is an active status code, from a list built on the first query and
 * reused after that; pendingStatusCodes is a separate public list that this file never reads or
 * writes.
 */
package unnamed

import com.alibaba.dingtalk.flashminutes.offline.event.OfflineFlashMinutesEventCode

/**
 * desc   : 事件过滤器
 */
class EventCodeFilter {

    companion object EventCodeFilterHelper {
        /**
         * 活跃状态事件码
         */
        private var activeStatusCodes: MutableList<OfflineFlashMinutesEventCode> = mutableListOf()

        /**
         * 待提示的事件码
         */
        var pendingStatusCodes: MutableList<OfflineFlashMinutesEventCode> = mutableListOf()

        /**
         * 是否是活跃状态事件码
         */
        fun isActiveStatusCode(eventCode: OfflineFlashMinutesEventCode): Boolean {
            // The list is filled only while it is empty, so the flag read on the first call fixes
            // the set for every later call: 3 codes when isLocalOfflineMemoryV2() is true, 5 when
            // it is false.
            if (activeStatusCodes.isEmpty()) {
                activeStatusCodes.add(OfflineFlashMinutesEventCode.STATUS_CONNECT_FAILED)
                activeStatusCodes.add(OfflineFlashMinutesEventCode.STATUS_CONF_ING)
                activeStatusCodes.add(OfflineFlashMinutesEventCode.STATUS_TELE_ING)
                if (!FlashMinutesConfig.isLocalOfflineMemoryV2()) {
                    activeStatusCodes.add(OfflineFlashMinutesEventCode.STATUS_NETWORK_ERROR)
                    activeStatusCodes.add(OfflineFlashMinutesEventCode.STATUS_RECONNECTING)
                }
            }
            return activeStatusCodes.contains(eventCode)
        }
    }
}
