/*
 * On release, closes the preset camera and turns on speed mode when the device performance level
 * is at least 2 and ConfMemberChecks.isPerformanceNotGoogle holds.
 */
package unnamed

import com.alibaba.android.mozisdk.conf.deviceevaluator.DeviceEvaluatorService

/**
 * 入会后满足条件时自动开启极速模式并关闭摄像头
 */
class SpeedModeAfterJoinBehavior : ConfBehavior() {
    override fun release() {
        // A missing session or evaluator service gives level 0, which skips the switch, so
        // confSession is non-null inside the branch.
        val deviceLevel = confSession?.getAPI(DeviceEvaluatorService::class.java)?.currentPerformanceLevel ?: 0
        if (deviceLevel >= 2 && ConfMemberChecks.isPerformanceNotGoogle(
                confSession
            )
        ) {
            Logger.info(TAG, "check perform not google, enable speed mode after join")
            EventTracker.track("openVoiceMode_after_join")
            confSession!!.confPreset.isCameraOpen = false
            ConfUtils.setSpeedMode(confSession, true, "cause_speed_mode_auto")
        }
    }

    companion object {
        private const val TAG = "TeleVideoConfSpeedModeAfterJoinBehavior"
    }
}
