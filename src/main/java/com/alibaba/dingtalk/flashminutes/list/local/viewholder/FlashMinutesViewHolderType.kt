package com.alibaba.dingtalk.flashminutes.list.local.viewholder

/** The row layouts of the minutes lists; the ordinal is the adapter's view type. */
enum class FlashMinutesViewHolderType {
    LIVE,
    LIVE_CONVERTING,
    LIVE_CONVERT_FAILED,
    MEETING,
    UPLOAD,
    OFFLINE_RECORDING,
    OFFLINE_RECORD_END
}
