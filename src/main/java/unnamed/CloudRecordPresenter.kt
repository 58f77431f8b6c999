/*
 * Shows a cloud-recording tooltip to the host, anchored to a view, through a create(), show(),
 * dismiss() and destroy() lifecycle. show() checks a feature flag, the session's function switch,
 * restricted mode, host role and record-guide flags in the local extension, then reuses the stored
 * handle or builds a new tooltip and shows it from a one-shot pre-draw callback. Clicking or
 * closing the tooltip hides it with exposure marked.
 */
package unnamed

import android.content.Context
import android.view.View
import androidx.core.view.OneShotPreDrawListener
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.mozi.guide.TeleNewerGuidePresenter
import com.alibaba.android.teleconf.widget.guide.TeleToolTipPopup

class CloudRecordPresenter : TeleNewerGuidePresenter {
    private var confSession: IConfSession? = null
    private var anchorView: View? = null
    private var guide: GuideHandle? = null

    override fun create(confSession: IConfSession, anchorView: View) {
        this.confSession = confSession
        this.anchorView = anchorView
    }

    override fun destroy() {
        hideGuide(false)
    }

    override fun show() {
        val enable = ConferenceFeatureFlags.isFlashSeriesGuideEnabled()
        val shouldShow = if (!enable || confSession == null) {
            false
        } else {
            // Inside with, this is the session, which is what isSelfHost() receives. Example for
            // the last condition: if two RECORD_GUIDE_KEYS entries hold "true" the count is 2 and
            // nothing is shown; zero or one allows it.
            with(confSession!!) {
                confBusinessService?.isFunctionEnabled("enable_conf_to_cloudrecording") == true
                        && !ConfFeatureHelper.isRestrictedMode()
                        && ConfUtils.isSelfHost(this, true)
                        && ConfExtensionKeys.RECORD_GUIDE_KEYS.count {
                    localExtension?.get(it) == "true"
                } < 2
            }
        }
        val newGuide: GuideHandle? = when {
            !shouldShow -> null
            // hideGuide() does not clear guide, so once a handle has shown, later show() calls
            // take this branch and try that same handle again.
            guide?.getExtra(KEY_NEW_GUIDE_TYPE) == GUIDE_TYPE_NEW -> {
                // 更新提醒样式
                guide?.also {
                    it.tooltip?.setAnchorView(anchorView)
                }
            }
            else -> {
                // 全新的提醒样式
                if (anchorView != null) {
                    CloudRecordTooltip(anchorView!!, anchorView!!.context).run {
                        setText(ResourceUtils.getString(TeleConfR.StringIds.dt_conf_guide_cloud_record))
                        setAnchorView(anchorView)
                        setPlacement(0)
                        // confSession is non-null here, since shouldShow is false otherwise; the
                        // listeners are inner classes so they can call this presenter's
                        // onGuideDismissed().
                        setOnClickListener(CloudRecordClickListener(confSession!!, anchorView))
                        setOffsetY(-ActivityUtils.dp2px(anchorView.context, 8f))
                        setOnCloseListener(CloudRecordCloseListener(confSession!!, anchorView))
                        val handle = ShareGuideBuilder.from(anchorView.context)
                            .addGuide(
                                this,
                                103,
                                "conf_cloud_record_tips",
                                ConfGuideShowStrategy(confSession)
                            )
                        handle.putExtra(KEY_NEW_GUIDE_TYPE, GUIDE_TYPE_NEW)
                        handle
                    }
                } else {
                    null
                }
            }
        }

        // 展示Guide
        if (newGuide != null && anchorView != null) {
            // tryShow() runs just before the anchor's next draw, and only success stores the
            // handle.
            OneShotPreDrawListener.add(anchorView!!) {
                if (newGuide.tryShow()) {
                    guide = newGuide
                }
            }
        }
    }

    override fun dismiss(markExpose: Boolean) {
        hideGuide(markExpose)
    }

    private fun hideGuide(markExpose: Boolean) {
        guide?.apply {
            // Exposure is marked only when requested and the tooltip is showing; destroy() passes
            // false.
            if (markExpose && isShowing()) markExposed()
            close()
        }
    }

    /**
     * The arguments are not used; click and close both end in hideGuide(true).
     */
    private fun onGuideDismissed(confSession: IConfSession?, anchorView: View?) {
        hideGuide(true)
    }

    class CloudRecordTooltip(var anchorView: View,
        context: Context) : TeleToolTipPopup(context) {
    }

    inner class CloudRecordClickListener(var confSession: IConfSession,
        var anchorView: View?) : View.OnClickListener {
        override fun onClick(v: View?) {
            onGuideDismissed( confSession,  anchorView)
        }

    }

    inner class CloudRecordCloseListener(var confSession: IConfSession,
        var anchorView: View?) : TeleToolTipPopup.OnCloseListener {
        override fun onClose() {
            onGuideDismissed( confSession,  anchorView);
        }

    }

    private companion object {
        const val GUIDE_TYPE_NEW = 1
        const val KEY_NEW_GUIDE_TYPE = "new_guide_type"
    }
}
