package com.alibaba.dingtalk.flashminutes.detail.video.player

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alibaba.dingtalk.flashminutes.engine.FlashMinutes
import com.alibaba.dingtalk.flashminutes.engine.FlashMinutesEngine
import unnamed.R

/**
 * The player area of the detail screen. The media player is not part of this app, so the area
 * names the media files of the minutes.
 */
class FlashMinutesMultiVideoPlayerFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.flash_minutes_video_player_layout, container, false)
        val videos = (FlashMinutesEngine.getInstance().flashMinutes as? FlashMinutes)?.videoBundleService?.videos.orEmpty()
        view.findViewById<TextView>(R.id.tv_video_files).text = videos.joinToString("\n") { it.meta.fileUrl.orEmpty() }
        return view
    }
}
