/*
 * Inflates the play bar and shows the summed duration of all videos of the engine's current
 * minutes, formatted by TimeFormatUtils. OfflineFlashMinutesVideoControllerFragment reuses it
 * unchanged.
 */
package com.alibaba.dingtalk.flashminutes.detail.video.control

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alibaba.dingtalk.flashminutes.engine.FlashMinutes
import com.alibaba.dingtalk.flashminutes.engine.FlashMinutesEngine
import unnamed.R
import unnamed.TimeFormatUtils

/** The play bar under the transcript: how long the minutes' media last. */
open class FlashMinutesVideoControllerFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.flash_minutes_video_controller_layout, container, false)
        // If the current minutes is not a FlashMinutes or has no video service, the list is empty
        // and the sum is 0.
        val videos = (FlashMinutesEngine.getInstance().flashMinutes as? FlashMinutes)?.videoBundleService?.videos.orEmpty()
        // Durations are added before formatting, so videos of 60 and 90 give 150.
        view.findViewById<TextView>(R.id.tv_video_duration).text = TimeFormatUtils.formatDuration(videos.sumOf { it.meta.duration })
        return view
    }
}

/** The play bar of an offline recording. */
class OfflineFlashMinutesVideoControllerFragment : FlashMinutesVideoControllerFragment()
