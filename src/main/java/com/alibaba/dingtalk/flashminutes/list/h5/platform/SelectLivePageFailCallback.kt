/*
 * Reports failed attempts to open the Flutter select-live page by logging the event name and
 * result.
 */
package com.alibaba.dingtalk.flashminutes.list.h5.platform

import com.alibaba.dingtalk.flutterinterface.FlutterFailBack

import unnamed.FlashMinutesLogger

object SelectLivePageFailCallback : FlutterFailBack {
    override fun onFailBack(eventName: String?, eventResult: String?) {
        FlashMinutesLogger.log(
            "FlashMinutesWorkPlatformTitleFragment", "open select live page failed: $eventName, $eventResult"
        )
    }
}
