/*
 * Shows the content of the latest subtitle command in a text view. When turned on,
 * setSubtitleActive registers this fragment as an observer on the current session's subtitle
 * service; when turned off, it unregisters the fragment and clears the text. onDestroyView turns
 * it off before dropping the view.
 */
package com.alibaba.android.teleconf.mozi.biz.subtitle.content

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alibaba.android.mozisdk.ConfEngine
import com.alibaba.android.mozisdk.conf.ConfCommand
import com.alibaba.android.mozisdk.conf.subtitle.SubtitleService

/**
 * 字幕内容区: shows the latest subtitle line that the session's subtitle service dispatches, while
 * the subtitle is active.
 */
class TeleConfSubtitleContentFragment : Fragment(), SubtitleService.SubtitleCommandObserver {

    private var contentView: TextView? = null
    private var active = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return TextView(inflater.context).also { contentView = it }
    }

    fun setSubtitleActive(active: Boolean) {
        // Calls with the value already set return early, so the observer is added or removed only
        // when the state actually changes.
        if (this.active == active) {
            return
        }
        this.active = active
        val service = ConfEngine.getInstance().getConfSession()?.getAPI(SubtitleService::class.java)
        if (active) {
            service?.addSubtitleCommandObserver(this)
        } else {
            service?.removeSubtitleCommandObserver(this)
            contentView?.text = null
        }
    }

    override fun onReceiveSubtitleCommand(command: ConfCommand) {
        // post runs the update on the view's UI thread. contentView is read again inside the post,
        // because onDestroyView may have cleared it by the time the update runs.
        contentView?.post { contentView?.text = command.content }
    }

    override fun onDestroyView() {
        setSubtitleActive(false)
        contentView = null
        super.onDestroyView()
    }
}
