/*
 * The session is taken from the engine in onCreate. onViewCreated looks up the stream and the
 * render service, adds a member render's view to the container and starts it, and onDestroyView
 * releases that render. The back button closes the page through dismissSelf.
 */
package com.alibaba.android.teleconf.mozi.panel.settings

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.mozisdk.ConfEngine
import com.alibaba.android.mozisdk.conf.IConfMemberRender
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.service.RenderService
import com.alibaba.android.mozisdk.utils.DDLog
import unnamed.R

/**
 * Previews one stream of the conference (the "stream_id" argument) as the live shows it, in a
 * render of the session's render service.
 */
class MoziVideoConfRunningLivePreviewFragment : AbstractMoziVideoConfRunningSettingFragment(), View.OnClickListener {
    private var confSession: IConfSession? = null
    private var render: IConfMemberRender? = null
    private lateinit var backBtn: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        confSession = ConfEngine.getInstance().getCurrentConfSession()
    }

    override fun getLayoutRes(): Int {
        return R.layout.teleconf_fragment_mozi_video_conf_running_live_preview
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        backBtn = view.findViewById(R.id.conf_back_btn)
        backBtn.setOnClickListener(this)
        // A missing stream_id argument is looked up as the empty string.
        val stream = confSession?.getStream(arguments?.getString("stream_id", ""))
        val renderService = confSession?.getAPI(RenderService::class.java)
        // Without a stream or a render service the container stays empty and only a debug line is
        // logged.
        if (stream == null || renderService == null) {
            DDLog.d("MoziVideoConfRunningLivePreviewFragment", "no stream to preview " + arguments?.getString("stream_id"))
            return
        }
        val render = renderService.createMemberRender(context)
        render.setStream(stream)
        view.findViewById<ViewGroup>(R.id.conf_live_preview_container).addView(render.view)
        render.startRender()
        this.render = render
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the render with the view and clearing the field means a recreated view builds
        // a fresh render instead of reusing a released one.
        render?.release()
        render = null
    }

    override fun onClick(view: View?) {
        if (view === backBtn) {
            dismissSelf()
        }
    }
}
