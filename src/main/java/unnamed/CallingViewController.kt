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
    var liveRecordContainer: ViewGroup? = null
    @JvmField
    var callingContainer: ViewGroup? = null

    @JvmField
    var callingNoticeView: CallingNoticeView? = null

    val liveRecordNoticeView by lazy {
        LiveRecordNoticeView()
    }

    @JvmField
    var session: IConfSession? = null

    // 隐藏状态下是否仍保留通知视图
    val isExpanded by lazy {
        // Read once on first use and cached for the lifetime of this controller.
        ActivityUtils.shouldKeepNotice()
    }

    override fun onStateChange(viewState: MCSViewState) {
        if (viewState.isVisible) {
            // 如果是显示状态
            liveRecordContainer?.visibility = View.VISIBLE
            liveRecordNoticeView.resume(null)
            callingContainer?.visibility = View.VISIBLE
            callingNoticeView?.resume(null)
        } else {
            // 如果是隐藏状态
            liveRecordContainer?.visibility = View.GONE
            liveRecordNoticeView.pause(null)
            // When isExpanded is true, the calling notice stays shown and keeps animating
            // while the banner and the live/record notice are hidden and paused.
            if (!isExpanded) {
                callingContainer?.visibility = View.GONE
                callingNoticeView?.pause(null)
            }
        }
    }
}
