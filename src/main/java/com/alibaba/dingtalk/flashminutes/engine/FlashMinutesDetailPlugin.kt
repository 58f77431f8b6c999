package com.alibaba.dingtalk.flashminutes.engine

import com.alibaba.android.dingtalk.userbase.UserEngineInterface
import com.alibaba.dingtalk.flashminutes.engine.offlineflashminutes.OfflineFlashMinutesBizType
import unnamed.R
import unnamed.ResourceUtils

/**
 * What the detail page shows for a record of its kind: the video player only for video, the end
 * tip of an offline record still being recorded (with the end action for its creator), and the
 * links tab except for offline recordings.
 */
class FlashMinutesDetailPlugin(private val uniqueInfo: IFlashMinutesUniqueInfo) {

    private val recording: Boolean
        get() = uniqueInfo.isOfflineFlashMinutes && (uniqueInfo.status == STATUS_RECORDING || uniqueInfo.status == STATUS_PAUSED)

    fun isVideoEnabled(): Boolean = uniqueInfo.mediaType == "video"

    fun isVideoControllerVisible(): Boolean = !recording

    fun isLinkTabEnabled(): Boolean = !OfflineFlashMinutesBizType.isAudioBizType(uniqueInfo.originBizType)

    /** The tip of a record still being recorded; null otherwise. */
    fun getEndMinutesContent(): String? =
        if (recording) ResourceUtils.getString(R.string.dt_flash_minutes_end_minutes_content) else null

    fun isEndActionVisible(): Boolean = recording && UserEngineInterface.getInterfaceImpl().getCurrentUid().toString() == uniqueInfo.creatorUid

    fun getEndActionText(): String = ResourceUtils.getString(R.string.dt_flash_minutes_end_minutes_action)

    fun getDeletedTip(): String = ResourceUtils.getString(R.string.dt_flash_minutes_expired_or_removed)

    companion object {
        const val STATUS_RECORDING = 0
        const val STATUS_PAUSED = 1
    }
}
