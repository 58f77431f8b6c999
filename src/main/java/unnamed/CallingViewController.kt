package unnamed

import android.view.View
import android.view.ViewGroup
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.mozi.confnotice.CallingNoticeView
import com.alibaba.android.teleconf.mozi.manager.MCSViewState

/**
 * 通话状态的通知View控制类
 * 根据视图状态控制 Banner 容器和 Notice 容器的显示
 */
class CallingViewController : MCSViewState.ViewStateListener {
    @JvmField
    var bannerContainer: ViewGroup? = null
    @JvmField
    var noticeContainer: ViewGroup? = null

    @JvmField
    var callingNoticeView: CallingNoticeView? = null

    val liveRecordNotice by lazy {
        LiveRecordNoticeView()
    }

    @JvmField
    var confSession: IConfSession? = null

    // 隐藏状态下是否仍保留通知视图
    val keepNoticeVisible by lazy {
        // Read once on first use and cached for the lifetime of this controller.
        ActivityUtils.shouldKeepNotice()
    }

    override fun onStateChange(viewState: MCSViewState) {
        if (viewState.isVisible) {
            // 如果是显示状态
            bannerContainer?.visibility = View.VISIBLE
            liveRecordNotice.resume(null)
            noticeContainer?.visibility = View.VISIBLE
            callingNoticeView?.resume(null)
        } else {
            // 如果是隐藏状态
            bannerContainer?.visibility = View.GONE
            liveRecordNotice.pause(null)
            // When keepNoticeVisible is true, the calling notice stays shown and keeps animating
            // while the banner and the live/record notice are hidden and paused.
            if (!keepNoticeVisible) {
                noticeContainer?.visibility = View.GONE
                callingNoticeView?.pause(null)
            }
        }
    }
}
