/*
 * Shows a one-time tooltip guide that points the host to the member auto-mute setting, anchored to
 * the view given through create(), so create() must run before show(). show() checks eligibility,
 * builds and shows the tooltip once through GuideManager, and on later calls only moves the
 * existing popup to the current anchor. Each show() registers this presenter as a member listener,
 * so every member join runs show() again. The guide handle is shared state: it is stored when the
 * guide is showing, or when it is ready at the anchor's next pre-draw, and dismissGuide() clears
 * it.
 */
package unnamed

import android.content.Context
import android.view.View
import androidx.core.view.OneShotPreDrawListener
import com.alibaba.android.mozisdk.SessionConfig
import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.mozi.guide.TeleNewerGuidePresenter
import com.alibaba.android.teleconf.widget.guide.TeleToolTipPopup

/**
 * 设置成员自动静音的新手引导
 */
class AutoMuteGuidePresenter : IConfSession.MemberListener, TeleNewerGuidePresenter {

    private var session: IConfSession? = null
    private var anchorView: View? = null
    /**
     * Current guide handle; it stays null until a showing or ready guide is stored, and
     * dismissGuide() sets it back to null.
     */
    private var guide: GuideHandle? = null

    override fun create(confSession: IConfSession?, anchorView: View?) {
        this.session = confSession
        this.anchorView = anchorView
    }

    override fun destroy() {
        // Releases the guide without calling dismiss() on it, then stops member callbacks so that
        // member joins no longer run show().
        dismissGuide(false)
        session?.removeMemberListener(this)
    }

    override fun show() {
        val canShowGuide: Boolean = canShowGuide()

        var localGuide: GuideHandle? = null

        if (canShowGuide) {
            val guideType: Int? = guide?.getTag(GUIDE_TYPE_KEY) as? Int
            // A null guide, or one without the container tag, leads to a new tooltip being built;
            // a tagged guide only gets its anchor updated.
            if (guideType != GUIDE_TYPE_CONTAINER) {
                this.anchorView?.let { view ->
                    val tip = AutoMuteTooltip(view, view.context).apply {
                        this.setText(ResourceUtils.getString(R.string.dt_conf_set_member_auto_mute))
                        this.setAnchorView(view)
                        this.setPlacement(0)
                        this.setOnTipClickListener(AutoMuteClickListener(view))
                        this.setXOffset(-ActivityUtils.dp(view.context, 8f))
                        this.setYOffset(-ActivityUtils.dp(view.context, 16f))
                        this.setArrowOffset(ActivityUtils.dp(view.context, 16f))
                        this.setOnCloseListener(AutoMuteCloseListener(view))
                    }

                    // The handle is tagged before the isShowing check, so a handle stored now or
                    // later by the pre-draw runnable takes the update branch on the next call.
                    localGuide = GuideManager.ShareGuideBuilder.create(view.context).show(
                        tip,
                        104,
                        STRATEGY_EXPOSE_KEY,
                        AutoMuteGuideStrategy(session)
                    ).also { newGuide ->
                        newGuide.setTag(GUIDE_TYPE_KEY, GUIDE_TYPE_CONTAINER)
                        if (newGuide.isShowing) {
                            guide = newGuide
                        }
                    }
                }
            } else {
                // 已创建过引导，只更新锚点
                guide?.let { current ->
                    current.popup?.setAnchorView(anchorView)
                    // Reusing the existing handle also schedules its pre-draw check below.
                    localGuide = current
                }
            }
        }

        // A newly built handle that is showing is kept as guide at once, so later show() calls
        // take the update branch; the anchor's next pre-draw sets it again if it is ready.
        localGuide?.let { handle ->
            anchorView?.let { view ->
                OneShotPreDrawListener.add(view, AutoMuteDrawRunnable(view, handle, this))
            }
        }

        // Registers on every show(), including calls from onMemberAdd, whether or not a guide was
        // shown.
        session?.addMemberListener(this)
    }

    override fun dismiss(markExpose: Boolean) {
        dismissGuide(markExpose)
    }

    override fun onMemberAdd(member: ConfMember?) {
        show()
    }

    override fun onMemberRemove(member: ConfMember?) {}

    override fun onMemberStateChange(event: ConfMember.StateChangeEvent?) {}

    /**
     * dismiss() runs only when markExpose is true and the guide is on screen; release() runs for
     * any stored handle, and the field is cleared even when it was already null.
     */
    fun dismissGuide(markExpose: Boolean) {
        guide?.let { handle ->
            if (markExpose && handle.isShowing) {
                handle.dismiss()
            }
            handle.release()
        }
        guide = null
    }

    /**
     * 开启自动静音、未受限、自己是主持人、成员数大于 6 且已打开的引导少于 2 个时才展示
     */
    private fun canShowGuide(): Boolean {
        // A missing session config does not block the guide; only a config that returns false for
        // the auto-mute gray key does.
        val config = session?.sessionConfig
        if (config != null && !config.getProperty(SessionConfig.GrayKey.ENABLE_CONF_AUTO_MUTE)) {
            return false
        }
        if (ConfFeatureHelper.isRestricted()) {
            return false
        }
        if (!ConfUtils.isSelfHost(session, false)) {
            return false
        }
        // Either path gives the member count; without a session the list path gives 0, which fails
        // the threshold below.
        val memberCount = if (ConferenceFeatureFlags.isInvokeFrequentOptimizeEnabled()) {
            ConfMemberChecks.getMemberCount(session)
        } else {
            session?.getMemberList(null)?.size ?: 0
        }
        // The count must exceed 6: with 6 members this returns false, and with 7 it goes on to the
        // opened-guide check.
        if (memberCount <= MAX_MEMBER_COUNT_THRESHOLD) {
            return false
        }
        // Counts the guide flags stored as "true" in the session's local extension. With 2 or more
        // already open, this guide is not shown.
        var openedCount = 0
        for (key in GuideFlagKeys.keys) {
            if ("true" == session?.localExtension?.get(key)) {
                openedCount++
            }
        }
        // For example, one stored flag gives a count of 1, which is below 2, so the guide may
        // show; two flags block it.
        val exceedThreshold = openedCount >= MAX_OPENED_GUIDE_COUNT
        return !exceedThreshold
    }

    /**
     * Called by AutoMuteDrawRunnable to store a handle that reports ready.
     */
    fun setGuide(guideHandle: GuideHandle?) {
        this.guide = guideHandle
    }

    /**
     * Clicking the tip and closing it both dismiss and release the guide with markExpose true.
     */
    private inner class AutoMuteClickListener(private val anchor: View) : View.OnClickListener {
        override fun onClick(v: View?) {
            dismissGuide(true)
        }
    }

    private inner class AutoMuteCloseListener(private val anchor: View) : TeleToolTipPopup.OnCloseListener {
        override fun onClose() {
            dismissGuide(true)
        }
    }

    class AutoMuteTooltip(val anchor: View, context: Context) : TeleToolTipPopup(context)

    /**
     * Runs once on the anchor's next pre-draw and stores the handle in the presenter only if it is
     * ready; otherwise the presenter's guide is left unchanged.
     */
    class AutoMuteDrawRunnable(
        private val anchorView: View,
        guideHandle: GuideHandle,
        confNewGuideMgr: AutoMuteGuidePresenter
    ) : Runnable {

        private val guide = guideHandle
        private val confNewGuideMgr = confNewGuideMgr

        override fun run() {
            if (guide.isReady) {
                confNewGuideMgr.setGuide(guide)
            }
        }
    }

    companion object {

        /**
         * Expose key passed to GuideManager together with AutoMuteGuideStrategy when the tip is
         * shown.
         */
        private const val STRATEGY_EXPOSE_KEY = "conf_auto_mute_tips"

        private const val MAX_OPENED_GUIDE_COUNT = 2

        private const val MAX_MEMBER_COUNT_THRESHOLD = 6

        /**
         * Tag key and value that mark a guide handle as already built by this presenter.
         */
        private const val GUIDE_TYPE_KEY = "auto_mute_guide_type"

        private const val GUIDE_TYPE_CONTAINER = 1
    }
}
