/*
 * Sends the finish-page UT event to DoraemonUT, either as a manual exposure or as a click,
 * carrying shared activity parameters.
 */
package unnamed

import androidx.collection.ArrayMap

import com.alibaba.doraemon.impl.statistics.ut.DoraemonUT

/**
 * 结束页面^UT
 *
 */
object SportsFinishTracker {

    /**
     * Common parameters go in first, then the event's own keys. isExposure picks exposureManual
     * over itemClicked, and any exception is printed and swallowed, so tracking never throws to
     * the caller.
     */
    @JvmStatic
    fun trackFinish(durationTime: String, result: String, isExposure: Boolean) {
        try {
            val map = ArrayMap<String, String>()
            fillCommonParams(map)
            map["spm-cnt"] = "a21i0.26284953.finish.btn_Finish"
            map["target_id"] = "AI_YDWC_013"
            map["sportTime"] = durationTime
            map["sportResult"] = result
            if (isExposure) {
                DoraemonUT.exposureManual("Page_aik12_act", "finish", null, null, map)
            } else {
                DoraemonUT.itemClicked("Page_aik12_act", "finish", map)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads sportType, spm and channel from AIEliteSportsManager at call time, so they reflect its
     * current state.
     */
    @JvmStatic
    fun fillCommonParams(map: ArrayMap<String, String>) {
        map["app"] = "dingding"
        map["target_id_type"] = "game"
        map["activity_type"] = "AISPORTS"
        map["sportType"] = AIEliteSportsManager.getInst().sportType
        map["spm-url"] = AIEliteSportsManager.getInst().spm
        map["chn"] = AIEliteSportsManager.getInst().channel
    }
}
