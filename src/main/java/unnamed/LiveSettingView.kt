/*
 * Shows the live-streaming entry in the settings list and routes taps on it. A non-host tap only
 * shows a host-only notice. For the host, the live container panel opens at once when live is
 * already on; otherwise live is started first and the panel opens when the start succeeds. After
 * the panel opens, the hosting fragment is told the More item was clicked, if it listens for
 * setting clicks. When the biz-function config flag is on for the session, another layout is used
 * and a decorator label may be shown.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.alibaba.android.mozisdk.utils.DDCallback
import com.alibaba.android.teleconf.mozi.biz.purchase.ConfBizFunction
import com.alibaba.android.teleconf.mozi.panel.settings.MoziVideoConfRunningLiveContainerFragment
import com.alibaba.android.teleconf.mozi.setting.OnSettingItemClickListener
import com.alibaba.android.teleconf.mozi.setting.SettingItemId
import com.alibaba.android.teleconf.widget.AbstractTeleConfView

/**
 * 直播
 *
 */
open class LiveSettingView : AbstractNavSettingView() {

    /**
     * Read by getLayoutRes and openLiveContainer; since it is lateinit, reading it before initView
     * assigns it throws.
     */
    private lateinit var initContext: AbstractTeleConfView.InitContext

    final override fun getLayoutRes(): Int {
        return if (SessionGrayFlags.isBizFunctionConfigEnabled(initContext.confSession)) {
            R.layout.teleconf_layout_mozi_video_conf_privilege_setting
        } else super.getLayoutRes()
    }

    final override fun initView(initContext: AbstractTeleConfView.InitContext) {
        // Assigned before super.initView because getLayoutRes reads it; if the superclass inflates
        // the layout there, the reverse order would hit the unassigned lateinit.
        this.initContext = initContext
        super.initView(initContext)
        titleView.text = StringResources.getString(R.string.TL_live_24)
        footnoteView.text = StringResources.getString(R.string.dt_conf_live)
        rootView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                EventTracker2.trackEvent("ClickLive")
                if (!ConfUtils.isSelfHost(initContext.confSession, false)) {
                    NotifyManager.getInstance().commonStringNotify(initContext.context.getString(R.string.dt_conf_live_host_only))
                    return
                }
                val live = ConfLiveManager.getInstance(initContext.confSession)
                // With no live manager for the session, the tap does nothing beyond the tracked
                // event.
                if (live != null) {
                    if (live.isLiveOn()) {
                        openLiveContainer(this@LiveSettingView)
                    } else {
                        live.startLive(initContext.context, object : DDCallback<Any> {
                            override fun onSuccess(result: Any?) {
                                openLiveContainer(this@LiveSettingView)
                            }

                            // A failed start is ignored: no panel opens and no message is shown.
                            override fun onFail(ddError: ErrorInfo2?) {
                            }
                        })
                    }
                }
            }
        })
        if (SessionGrayFlags.isBizFunctionConfigEnabled(initContext.confSession)) {
            val decorText = ConfBizUtils.getDecoratorText(initContext.confSession, ConfBizFunction.ConfLive)
            if (!decorText.isNullOrEmpty()) {
                // Looked up only when the flag is on, the same check getLayoutRes uses to choose
                // the layout that is inflated.
                val decor = rootView.findViewById<TextView>(R.id.decor_text)
                decor.visibility = View.VISIBLE
                decor.text = decorText
            }
        }
    }

    companion object {
        /**
         * Shared by the already-live path and the start-success callback, so both end in the same
         * panel and the same click notice.
         */
        private fun openLiveContainer(view: LiveSettingView) {
            MoziVideoConfRunningLiveContainerFragment.show(view.fragmentManager)
            val fragment = view.initContext.fragment
            if (fragment is OnSettingItemClickListener)
                fragment.onSettingItemClick(SettingItemId.More)
        }
    }
}
