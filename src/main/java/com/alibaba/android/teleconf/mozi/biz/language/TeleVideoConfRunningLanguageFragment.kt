/*
 * Shows, as a plain text view, the listen language from the current conference session's subtitle
 * service. The value is read once, when the view is created. The text is left empty when there is
 * no session or no such service.
 */
package com.alibaba.android.teleconf.mozi.biz.language

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alibaba.android.mozisdk.ConfEngine
import com.alibaba.android.mozisdk.conf.subtitle.SubtitleService

/**
 * 会议语言面板: shows the language the user listens to in the running conference.
 */
class TeleVideoConfRunningLanguageFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val service = ConfEngine.getInstance().getConfSession()?.getAPI(SubtitleService::class.java)
        return TextView(inflater.context).apply { text = service?.currentListenLanguage }
    }
}
