/*
 * Hosts the live banner and the recording view inside one layout. initView attaches both to the
 * root view, which must be a ViewGroup, passing the conference session. resume and pause are
 * forwarded to both in the same order. Both are lazy, so they are created on first use in
 * initView.
 */
package unnamed

import android.view.ViewGroup
import com.alibaba.android.teleconf.moban.interfaces.IPauseContext
import com.alibaba.android.teleconf.moban.interfaces.IResumeContext
import com.alibaba.android.teleconf.moban.interfaces.ISuspendable
import com.alibaba.android.teleconf.widget.AbstractTeleConfView

/**
 * 直播与录制通知视图的容器
 *
 * 包含的组件:
 * 1. LiveBanner 直播浮窗
 * 2. RecordingViewManager 录制信息
 *
 */
class LiveRecordNoticeView : AbstractTeleConfView(), ISuspendable {

    val liveBanner by lazy {
        ConfLiveBanner()
    }

    val recordingManager by lazy {
        RecordingViewManager()
    }

    override fun getLayoutRes(): Int {
        return R.layout.tele_conf_live_record_notice_layout
    }

    override fun initView(initContext: AbstractTeleConfView.InitContext) {
        super.initView(initContext)

        liveBanner.attachToContainer(rootView as ViewGroup, initContext.confSession, true)
        recordingManager.attachTo(rootView as ViewGroup, initContext.confSession, true)
    }

    override fun resume(resumeContext: IResumeContext?) {
        liveBanner.resume()
        recordingManager.resume(resumeContext)
    }

    override fun pause(pauseContext: IPauseContext?) {
        liveBanner.pause()
        recordingManager.pause(pauseContext)
    }
}
